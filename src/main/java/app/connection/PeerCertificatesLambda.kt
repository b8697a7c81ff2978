/*
 * Lazily returns the connection's handshake peer certificates cast to X509Certificate; a handshake
 * must already exist.
 */
package app.connection

import java.security.cert.X509Certificate
import okhttp3.internal.connection.RealConnection

class PeerCertificatesLambda(val connection: RealConnection) : Function0<List<X509Certificate>> {
    override fun invoke(): List<X509Certificate> = connection.handshake()!!.peerCertificates.map { it as X509Certificate }
}
