// Stand-in for the QR code generator (androidmads.library.qrgenearator), which is not served: the content type the login library names.
package androidmads.library.qrgenearator;

public final class QRGContents {
    private QRGContents() {}

    /** What the encoded data is; plain text is encoded as given. */
    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";

        private Type() {}
    }
}
