/*
 * Builds an OkHttp client that trusts only three root certificates read from raw resources, and
 * makes Glide use it to fetch URL images. The data flows from the raw streams to parsed
 * certificates, then into a key store, a trust manager factory, an SSL context and finally the
 * client. The order matters: the store must be loaded before entries are added, and the factory
 * initialised before its trust managers are read.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.utilities

import android.content.Context
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

@GlideModule
class CustomGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val certificateFactory = CertificateFactory.getInstance("X.509")

        val isrgrootx1Input = context.resources.openRawResource(R.raw.isrgrootx1)
        // The use block closes the stream even if parsing fails; a malformed resource throws out
        // of registerComponents.
        val isrgrootx1Certificate = isrgrootx1Input.use { certificateFactory.generateCertificate(it) }

        val isrgRootX2Input = context.resources.openRawResource(R.raw.isrg_root_x2)
        val isrgRootX2Certificate = isrgRootX2Input.use { certificateFactory.generateCertificate(it) }

        val gtsR1Input = context.resources.openRawResource(R.raw.gts_r1)
        val gtsR1Certificate = gtsR1Input.use { certificateFactory.generateCertificate(it) }

        // Glide's HTTP client trusts only these bundled root certificates
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // Loading with null creates an empty store, and adding entries to an unloaded store throws
        // KeyStoreException.
        keyStore.load(null, null)
        // Aliases must be distinct, because a repeated alias would replace the earlier
        // certificate.
        keyStore.setCertificateEntry("isrgrootx1", isrgrootx1Certificate)
        keyStore.setCertificateEntry("isrgrootx2", isrgRootX2Certificate)
        keyStore.setCertificateEntry("gts_r1", gtsR1Certificate)

        val tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmFactory.init(keyStore)

        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, tmFactory.trustManagers, null)

        // The first trust manager comes from the same factory as the SSL context, so the socket
        // factory and OkHttp's own certificate checks both use the same key store.
        val client = OkHttpClient.Builder()
            .sslSocketFactory(sslContext.socketFactory, tmFactory.trustManagers[0] as X509TrustManager)
            .build()

        // Replacing the earlier GlideUrl-to-InputStream loaders sends every GlideUrl load through
        // this client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }
}
