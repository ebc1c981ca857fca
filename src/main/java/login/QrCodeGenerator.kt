/*
 * Encodes the key's complete verification URI as a QR bit matrix and copies it into an ARGB bitmap
 * of black and white pixels.
 */
package login

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import dk.tv2.android.login.auth0.key.Auth0Key

class QrCodeGenerator {
    fun generateQrCode(key: Auth0Key, width: Int = 400, height: Int = 400): Bitmap {
        val writer = QRCodeWriter()
        val bitMatrix = writer.encode(key.verificationUriComplete, BarcodeFormat.QR_CODE, width, height)
        // These shadow the parameters, so the bitmap takes the matrix's own size as returned by
        // the writer.
        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            // Row-major layout: with width 400, pixel (3, 2) lands at index 803.
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // A stride equal to the width matches the row-major layout of the array.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
