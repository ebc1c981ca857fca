/*
 * An annotated parameter with a type, a default-value flag and a crossinline flag.
 */
package descriptors2;

public interface ReceiverParameter extends AnnotatedDeclaration {
    AdAdapter2 getType();

    boolean declaresDefault();

    boolean isCrossinline();
}
