/*
 * Describes a class-like declaration in full, joining the node, member and type-parameter views of
 * one declaration. Its members come grouped by kind: constructors, fields, static fields, methods,
 * inner classes, record components and nested declarations. Its identity comes from the fully
 * qualified name, superclass and origin kind. Boolean flags tell which kind of class it is.
 */
package descriptors2;

import naming.FqName;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind;

public interface LightClassDescriptor extends NodeAdapter2, MemberDescriptor, TypeParameterOwner {
    Collection getConstructors();

    FqName getFqName();

    Collection getFields();

    Collection getInnerClasses();

    Collection getMethods();

    LightClassOriginKind getOriginKind();

    Collection getRecordComponents();

    Collection getStaticFields();

    LightClassDescriptor getSuperClass();

    boolean isAnnotation();

    boolean isEnum();

    boolean isInterface();

    boolean isObject();

    boolean isRecord();

    boolean isSealed();

    Collection getNestedDeclarations();
}
