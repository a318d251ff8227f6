/*
 * Turns Base64 text into UTF-8 text by RSA-decrypting it with a fixed public key: decrypt builds
 * the key through createPublicKey, feeds the decoded bytes to the cipher in 128-byte blocks and
 * joins the plaintexts.
 */
package app.net.crypto

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RsaDecryptor {

    /**
     * Bad Base64 or key bytes make this throw rather than return a key.
     */
    private fun createPublicKey(algorithm: String, publicKeyBase64: String): PublicKey
            = KeyFactory.getInstance(algorithm)
        .generatePublic(X509EncodedKeySpec(Base64.decode(publicKeyBase64,Base64.DEFAULT)))

    fun decrypt(source: String): String {
        val publicKey = createPublicKey("RSA", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkiJ5Q5j0rurDbFCM8DInM/qhjY1C9Q/xM6h+iDngFdKWMrvs8DD04L/MiAaUui9Rfcut3IjzwXJPG3ecjg2ulDGce/m1ubSlCZ2md+jtPSvx2ffwZaWp05P4ZZ6qtxHTaDrI/hBhDMBLX56BO+4K4Xru5pp/3coDHHejqzLuezQIDAQAB")
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE,publicKey)
        val inputBuffer = ByteArrayInputStream(Base64.decode(source, Base64.DEFAULT))
        val outputBuffer = ByteArrayOutputStream()
        // Each full 128-byte read is decrypted as one RSA block; a shorter final read, e.g. 40
        // bytes, is first copied into a 40-byte array so doFinal never sees leftover bytes from
        // the previous block.
        val decodeBuffer = ByteArray(128)
        var readSize: Int
        while (-1!= inputBuffer.read(decodeBuffer).also { readSize = it }){
            outputBuffer.write( cipher.doFinal(if (readSize==decodeBuffer.size){decodeBuffer} else ByteArray(readSize).also {
                for (i in 0 until readSize){
                    it[i] = decodeBuffer[i]
                }
            }))
        }
        return outputBuffer.toByteArray().toString(Charsets.UTF_8)
    }
}
