/*
 * Lazily cleans the handshake's peer certificate chain for the address host, using the pinner's
 * chain cleaner, which must be non-null.
 */
package app.connection

import java.security.cert.Certificate
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake

class CertificatePinCheck(
    val owner: CertificatePinner,
    val handshake: Handshake,
    val address: Address,
) : Function0<List<Certificate>> {

    override fun invoke(): List<Certificate> = owner.certificateChainCleaner!!.clean(handshake.peerCertificates, address.url.host)
}
