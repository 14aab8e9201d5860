package com.we.modoo.reflect;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ReflectUtils {

    /**
     * Check if the specified object, or any of its superclasses,
     * implements the given interface.
     *
     * @param obj        The object to check.
     * @param ifaceName  The fully-qualified name of the interface.
     * @return {@code true} if the interface is implemented, {@code false} otherwise.
     */
    public static boolean hasInterface(final Object obj, final String ifaceName) {

        // A null obj, or an ifaceName that cannot be loaded, throws inside the try; the trace is
        // printed and false is returned.
        try {
            List<Class> interfaceList = new ArrayList<>();

            // Only interfaces declared directly on each class are collected. An interface that is
            // inherited only through another interface is not seen.
            interfaceList.addAll(Arrays.asList(obj.getClass().getInterfaces()));

            Class<?> superCls = obj.getClass();
            while (true) {
                superCls = superCls.getSuperclass();
                if (!superCls.getName().equals("java.lang.Object")) {
                    interfaceList.addAll(Arrays.asList(superCls.getInterfaces()));
                } else {
                    break;
                }
            }

            // The comparison is by Class identity. The name must therefore resolve to the same
            // Class object that obj's classes declare.
            Class<?> targetInterface = Class.forName(ifaceName);
            for (Class it : interfaceList) {
                if (it == targetInterface) {
                    return true;
                }
            }

            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }


    /**
     * Retrieve the value of an array field that matches the specified element type name.
     *
     * @param target         The object containing the array field.
     * @param componentType  The fully-qualified name of the component type to match.
     * @return The array value, or {@code null} if not found.
     */
    public static Object getArrayFieldValue(final Object target, final String componentType) {

        try {
            // Only fields declared on the target's own class are searched, not inherited ones.
            // Among several matches, the first in getDeclaredFields order wins, and that order is
            // unspecified.
            Field[] fields = target.getClass().getDeclaredFields();
            for (Field field : fields) {
                // getComponentType is non-null only for array fields. The name compared is the
                // element type's name, e.g. "java.lang.String" for a String[] field or "int" for
                // an int[] field.
                Class<?> componentClass = field.getType().getComponentType();
                if (componentClass != null && componentClass.getName().equals(componentType)) {
                    field.setAccessible(true);

                    return field.get(target);
                }
            }
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }

        return null;
    }


    /**
     * Start time of the current reference scan. Only depth-0 calls of the two reference scans
     * write it, and it is used only to compute the logged elapsed time.
     */
    public static long lastScanTime = 0;
    /**
     * Recursively scan the object graph and find the first reference whose class name
     * matches the specified string.
     *
     * @param object         The object to scan.
     * @param className      The fully-qualified name of the target class.
     * @param depth          The current recursion depth.
     * @param parentPath     The field path leading to the current object.
     * @return The found object, or {@code null} if not found.
     */
    public static Object findReferenceByClassName(final Object object, final String className, int depth, final String parentPath) {
        // Any exception thrown while reading this object's fields ends the scan of this object
        // only: the catch returns null to the caller, which goes on with its next field.
        // Exceptions inside deeper calls are caught there in the same way.
        try {
            // Only the outermost call (depth 0) resets the start time, so the logged consumeTime
            // covers the whole scan. The field is static and shared with findReferenceByMatcher,
            // so overlapping scans overwrite each other's start time.
            if (depth == 0) {
                lastScanTime = System.currentTimeMillis();
            }
            if (object == null) return null;

            // Calls at depth 0 to 3 read their fields and a call at depth 4 returns at once. So a
            // match can sit at most four field hops below the root object. There is no visited
            // set: cycles and shared references are bounded only by this limit, and one object may
            // be scanned more than once.
            final long MAX_SCAN_DEPTH = 3;
            if (depth > MAX_SCAN_DEPTH) {
                return null;
            }

            Class<?> currentClass = object.getClass();
            // Fields of the runtime class come first, then each superclass up to but not including
            // java.lang.Object. getDeclaredFields also returns static fields, so their values are
            // scanned too.
            while (currentClass != null) {
                Field[] fields = currentClass.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);

                    Object obj = field.get(object);
                    if (obj == null) continue;

                    // Skip primitives, Objects, Classes, and common collection types
                    if (obj.getClass().isPrimitive()
                            || isPrimitiveOrWrapper(obj)
                            || obj instanceof Object[]
                            || obj instanceof List
                            || obj instanceof HashMap
                            || TextUtils.equals(obj.getClass().getName(), "java.lang.Object")
                            || TextUtils.equals(obj.getClass().getName(), "java.lang.Class")) {
                        // Lists, HashMap and its subclasses, and object arrays are never descended
                        // into, so references held only inside them are not found. Other Map types
                        // and primitive arrays are not filtered here.
                        continue;
                    }

                    String name = obj.getClass().getName();
                    String path = parentPath + "." + field.getName();
                    // Matches only on the exact runtime class name; an instance of a subclass of
                    // className does not match.
                    if (TextUtils.equals(name, className)) {
                        // The logged path is the holder's path (parentPath), without the matching
                        // field's own name.
                        LogUtil.d("REF", " find! name = " + name +
                                ", path = " + parentPath +
                                ", consumeTime = " + (System.currentTimeMillis() - lastScanTime) + " ms");
                        return obj;
                    }

                    // Recursively scan nested objects with incremented depth
                    Object found = findReferenceByClassName(obj, className, depth + 1, path);
                    if (found != null) {
                        return found;
                    }
                }

                // Move up the class hierarchy
                currentClass = currentClass.getSuperclass();
                if (currentClass == null || TextUtils.equals(currentClass.getName(), "java.lang.Object")) {
                    currentClass = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Recursively scan the object graph and find the first reference whose class name
     * matches the specified string and which passes the given matcher.
     *
     * @param object         The object to scan.
     * @param className      The fully-qualified name of the target class.
     * @param depth          The current recursion depth.
     * @param parentPath     The field path leading to the current object.
     * @param matcher        The matcher used to test each candidate object.
     * @return The found object, or {@code null} if not found.
     */
    public static Object findReferenceByMatcher(final Object object, final String className,
                                                int depth, final String parentPath, @NonNull Matcher matcher) {

        // Same traversal, limits and exception handling as findReferenceByClassName, with an extra
        // matcher check on candidates.
        try {
            if (depth == 0) {
                lastScanTime = System.currentTimeMillis();
            }
            if (object == null) return null;

            final long MAX_SCAN_DEPTH = 3;
            if (depth > MAX_SCAN_DEPTH) {
                return null;
            }

            Class<?> currentClass = object.getClass();
            while (currentClass != null) {
                Field[] fields = currentClass.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);

                    Object obj = field.get(object);
                    if (obj == null) continue;

                    // Skip primitives, Objects, Classes, and common collection types
                    if (obj.getClass().isPrimitive()
                            || isPrimitiveOrWrapper(obj)
                            || obj instanceof Object[]
                            || obj instanceof List
                            || obj instanceof HashMap
                            || TextUtils.equals(obj.getClass().getName(), "java.lang.Object")
                            || TextUtils.equals(obj.getClass().getName(), "java.lang.Class")) {
                        continue;
                    }

                    String name = obj.getClass().getName();
                    String path = parentPath + "." + field.getName();
                    // The matcher is only consulted for objects whose class name already matches.
                    // A candidate the matcher rejects is still descended into below.
                    if (TextUtils.equals(name, className) && matcher.test(obj)) {
                        LogUtil.d("REF", "find! name = " + name +
                                ", path = " + parentPath +
                                ", consumeTime = " + (System.currentTimeMillis() - lastScanTime) + " ms");
                        return obj;
                    }

                    // Recursively scan nested objects with incremented depth
                    Object found = findReferenceByMatcher(obj, className, depth + 1, path, matcher);
                    if (found != null) {
                        return found;
                    }
                }

                // Move up the class hierarchy
                currentClass = currentClass.getSuperclass();
                if (currentClass == null || TextUtils.equals(currentClass.getName(), "java.lang.Object")) {
                    currentClass = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Safely retrieve a declared field by name.
     *
     * @param clazz     The class to inspect.
     * @param fieldName The name of the field to retrieve.
     * @return The matching {@link Field}, or {@code null} if not found.
     */
    public static Field getDeclaredFieldSafe(final Class clazz, final String fieldName) {
        if (clazz != null) {
            Field field = null;
            try {
                // Looks only in clazz itself, not its superclasses. A missing name
                // (NoSuchFieldException) or a null fieldName gives null.
                field = clazz.getDeclaredField(fieldName);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }

            if (field != null) {
                return field;
            }
        }
        return null;
    }


    /**
     * Find a field within the given class hierarchy whose declared type name matches the specified value.
     *
     * @param className           The fully-qualified name of the starting class.
     * @param fieldDeclaredName   The fully-qualified name of the declared field type.
     * @return The matching {@link Field}, or {@code null} if not found.
     */
    public static Field findFieldByTypeName(final String className, final String fieldDeclaredName) {

        try {
            List<Field> fieldList = new ArrayList<>();
            // Class.forName loads and initializes the named class. An unknown name is caught and
            // yields null.
            Class<?> target = Class.forName(className);
            if (target != null) {
                Field[] fields = target.getDeclaredFields();
                fieldList.addAll(Arrays.asList(fields));

                target = target.getSuperclass();
                // If the start class is an interface or java.lang.Object itself, getSuperclass
                // returns null here and the loop throws; the catch then returns null.
                while (!target.getName().equals("java.lang.Object")) {
                    fields = target.getDeclaredFields();
                    fieldList.addAll(Arrays.asList(fields));

                    target = target.getSuperclass();
                }

                // Subclass fields are checked before superclass fields, so a matching field in the
                // subclass wins over one in a superclass.
                for (int i = 0; i < fieldList.size(); i++) {
                    Field itField = fieldList.get(i);

                    // Compares the declared type, not the runtime value. Array types use the JVM
                    // form, e.g. "[Ljava.lang.String;" for String[], and "int" for a primitive
                    // field.
                    if (itField.getType().getName().equals(fieldDeclaredName)) {
                        return itField;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Retrieve all interfaces implemented by the given class and its superclasses.
     *
     * @param cls The class to inspect.
     * @return A list of all interface classes.
     */
    public static List<Class> getAllInterfaces(final Class cls) {
        List<Class> ifaceList = new ArrayList<>();
        // Collects only interfaces declared directly by each class, not their super-interfaces.
        // The class itself is never in the result, even if it is an interface. Duplicates are
        // kept.
        List<Class> interfaceList = Arrays.asList(cls.getInterfaces());

        Class<?> thisClass = cls;
        while (true) {
            ifaceList.addAll(interfaceList);

            thisClass = thisClass.getSuperclass();
            // For an interface or primitive type, getSuperclass is null, so only its own direct
            // interfaces are returned.
            if (thisClass == null || thisClass.getName().equals("java.lang.Object")) {
                break;
            }

            interfaceList = Arrays.asList(thisClass.getInterfaces());
        }

        return ifaceList;
    }


    /**
     * Retrieve all declared fields of the object's class, including inherited fields.
     *
     * @param object The object whose fields should be retrieved.
     * @return A list of all declared fields.
     */
    public static List<Field> getAllFields(final Object object) {
        List<Field> fieldList = new ArrayList<>();
        try {
            // A null object throws here and is caught, so the result is an empty list. Static
            // fields are included.
            Class<?> target = object.getClass();

            if (target != null) {
                Field[] fields = target.getDeclaredFields();
                fieldList.addAll(Arrays.asList(fields));

                target = target.getSuperclass();
                while (!target.getName().equals("java.lang.Object")) {
                    fields = target.getDeclaredFields();
                    fieldList.addAll(Arrays.asList(fields));
                    target = target.getSuperclass();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fieldList;
    }


    /**
     * Find a field declared by the object's own class whose value's class, or one of its
     * superclasses, implements the specified interface name (compared ignoring case).
     *
     * @param ownerObj   The object containing the fields.
     * @param ifaceName  The fully-qualified name of the interface to check for.
     * @return The matching {@link Field}, or {@code null} if not found.
     */
    public static Field findFieldByInterfaceName(final Object ownerObj, final String ifaceName) {

        try {
            // Only fields declared on ownerObj's own class are examined. Loading the class again
            // by name can fail if it is not visible to this class's loader; the catch then returns
            // null.
            Field[] fields = Class.forName(ownerObj.getClass().getName()).getDeclaredFields();
            List<Class<?>> cls = new ArrayList<>();

            for (int i = 0; i < fields.length; i++) {
                Field tmpField = fields[i];
                // The hierarchy list is reused for each field, so it must be cleared before
                // collecting the next value's classes.
                cls.clear();

                tmpField.setAccessible(true);
                Object value = tmpField.get(ownerObj);
                if (value == null) continue;

                for (Class<?> thisCls = value.getClass();
                     thisCls != null && !thisCls.getName().equals("java.lang.Object");
                     thisCls = thisCls.getSuperclass()) {
                    cls.add(thisCls);
                }

                for (Class clazz : cls) {
                    Class<?>[] interfaces = clazz.getInterfaces();

                    for (Class iface : interfaces) {
                        // Unlike the other interface lookups, this comparison ignores case.
                        if (iface.getName().equalsIgnoreCase(ifaceName)) {
                            return tmpField;
                        }
                    }
                }
            }
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }

        return null;
    }


    /**
     * Retrieve the full class hierarchy names of the given object,
     * from its runtime class up to (but not including) {@code java.lang.Object}.
     *
     * @param obj The object to inspect.
     * @return A list of fully-qualified class names.
     */
    public static List<String> getClassHierarchyNames(final Object obj) {

        // There is no catch here. A null obj, or an instance of exactly java.lang.Object (whose
        // superclass is null), throws to the caller.
        List<String> temp = new ArrayList<>();
        temp.add(obj.getClass().getName());

        Class<?> currentClass = obj.getClass();
        while (true) {
            currentClass = currentClass.getSuperclass();
            if (!currentClass.getName().equals("java.lang.Object")) {
                temp.add(currentClass.getName());
            } else {
                break;
            }
        }

        return temp;
    }

    /**
     * Find all fields within the given class hierarchy whose declared type name matches the specified value.
     *
     * @param className           The fully-qualified name of the starting class.
     * @param fieldDeclaredName   The fully-qualified name of the declared field type.
     * @return A list of matching {@link Field}s. The list is empty if none are found.
     */
    public static List<Field> findFieldsByTypeName(final String className, final String fieldDeclaredName) {

        List<Field> result = new ArrayList<>();
        try {
            List<Field> allFields = new ArrayList<>();

            Class<?> target = Class.forName(className);
            if (target != null) {
                Field[] fields = target.getDeclaredFields();
                allFields.addAll(Arrays.asList(fields));

                target = target.getSuperclass();
                // Same walk as findFieldByTypeName, but every matching field is collected,
                // subclass fields first.
                while (!target.getName().equals("java.lang.Object")) {
                    fields = target.getDeclaredFields();
                    allFields.addAll(Arrays.asList(fields));

                    target = target.getSuperclass();
                }

                for (Field f : allFields) {
                    if (f.getType().getName().equals(fieldDeclaredName)) {
                        result.add(f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Find a field in the class hierarchy of the given object whose value's class, or one of
     * its superclasses, directly implements the specified interface.
     *
     * @param object         The object containing the fields.
     * @param interfaceName  The fully-qualified name of the interface to match.
     * @return The matching {@link Field}, or {@code null} if not found.
     */
    public static Field findFieldByValueInterface(final Object object, final String interfaceName) {

        List<Field> fieldList = new ArrayList<>();

        try {
            List<Field> allFields = new ArrayList<>();

            Class<?> target = object.getClass();
            if (target != null) {
                Field[] fields = target.getDeclaredFields();
                allFields.addAll(Arrays.asList(fields));

                target = target.getSuperclass();
                while (!target.getName().equals("java.lang.Object")) {
                    fields = target.getDeclaredFields();
                    allFields.addAll(Arrays.asList(fields));

                    target = target.getSuperclass();
                }

                for (Field t : allFields) {
                    t.setAccessible(true);
                    Object obj = t.get(object);
                    if (obj == null) continue;

                    // Retrieve the full class hierarchy of the object’s runtime type
                    List<Class> classHierarchy = getClassHierarchy(obj);
                    for (Class<?> clazz : classHierarchy) {
                        // Examine directly implemented interfaces
                        Class<?>[] interfaces = clazz.getInterfaces();
                        for (Class<?> iface : interfaces) {
                            if (iface.getName().equals(interfaceName)) {
                                return t;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Check whether the given object is a primitive wrapper type or a String.
     *
     * @param obj The object to check.
     * @return {@code true} if the object is a wrapper type; {@code false} otherwise.
     */
    public static boolean isPrimitiveOrWrapper(Object obj) {
        // Deliberately includes String, so the reference scans never descend into strings.
        return obj instanceof Byte || obj instanceof Short || obj instanceof Integer
                || obj instanceof Long || obj instanceof Float || obj instanceof Double
                || obj instanceof Boolean || obj instanceof String || obj instanceof Character;
    }



    /**
     * Retrieve the class hierarchy of the given object,
     * from its runtime class up to (but not including) {@code java.lang.Object}.
     *
     * @param obj The object to inspect.
     * @return A list of classes in the hierarchy, starting with the runtime class.
     */
    public static List<Class> getClassHierarchy(Object obj) {
        List<Class> hierarchy = new ArrayList<>();
        Class<?> currentClass = obj.getClass();

        // Add the runtime class itself
        hierarchy.add(currentClass);

        // Walk up the superclass chain until reaching Object
        while ((currentClass = currentClass.getSuperclass()) != null
                && !currentClass.getName().equals("java.lang.Object")) {
            hierarchy.add(currentClass);
        }

        return hierarchy;
    }


    /**
     * Find all fields within the class hierarchy of the given object whose value's class,
     * or one of its superclasses, directly implements the specified interface.
     *
     * @param object          The object containing the fields.
     * @param interfaceName   The fully-qualified name of the interface to match.
     * @return A list of matching {@link Field}s. The list is empty if none are found.
     */
    public static List<Field> findFieldsByValueInterface(final Object object, final String interfaceName) {
        List<Field> fieldList = new ArrayList<>();
        try {
            List<Field> allFields = new ArrayList<>();
            Class<?> target = object.getClass();

            if (target != null) {
                Field[] fields = target.getDeclaredFields();
                allFields.addAll(Arrays.asList(fields));

                target = target.getSuperclass();
                while (!target.getName().equals("java.lang.Object")) {
                    fields = target.getDeclaredFields();
                    allFields.addAll(Arrays.asList(fields));

                    target = target.getSuperclass();
                }

                for (Field t : allFields) {
                    t.setAccessible(true);
                    Object obj = t.get(object);
                    if (obj == null) continue;

                    List<Class> classHierarchy = getClassHierarchy(obj);
                    for (Class<?> clazz : classHierarchy) {
                        Class<?>[] interfaces = clazz.getInterfaces();
                        for (Class<?> iface : interfaces) {
                            // A field is added once for each class in the value's hierarchy that
                            // declares the interface. The same field may therefore appear more
                            // than once.
                            if (iface != null && iface.getName().equals(interfaceName)) {
                                fieldList.add(t);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fieldList;
    }


    /**
     * Find a field within the object's class hierarchy whose value is an instance
     * of the specified class.
     *
     * @param owner    The object containing the fields.
     * @param className The fully-qualified name of the class to check against.
     * @return The matching {@link Field}, or {@code null} if not found.
     */
    public static Field findFieldByInstanceOf(final Object owner, final String className) {
        try {
            List<Field> fieldList = new ArrayList<>();
            // An unknown class name throws and yields null before any field is read.
            Class<?> instance = Class.forName(className);

            Class<?> target = owner.getClass();
            if (target != null) {
                Field[] fields = target.getDeclaredFields();
                fieldList.addAll(Arrays.asList(fields));

                target = target.getSuperclass();
                while (!target.getName().equals("java.lang.Object")) {
                    fields = target.getDeclaredFields();
                    fieldList.addAll(Arrays.asList(fields));
                    target = target.getSuperclass();
                }

                for (Field t : fieldList) {
                    t.setAccessible(true);
                    Object obj = t.get(owner);
                    // isInstance honours subclasses and all implemented interfaces, unlike the
                    // name-based lookups here that need an exact class name.
                    if (obj != null && instance.isInstance(obj)) {
                        return t;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Find all fields within the object's class hierarchy whose declared type name
     * matches the specified value.
     *
     * @param owner             The object containing the fields.
     * @param fieldDeclaredName The fully-qualified name of the declared field type.
     * @return A list of matching {@link Field}s. The list is empty if none are found.
     */
    public static List<Field> findFieldsByTypeNameOfObject(final Object owner, final String fieldDeclaredName) {

        List<Field> result = new ArrayList<>();
        try {
            List<Field> allFields = new ArrayList<>();
            Class<?> target = owner.getClass();
            if (target != null) {
                Field[] fields = target.getDeclaredFields();
                allFields.addAll(Arrays.asList(fields));

                target = target.getSuperclass();
                while (!target.getName().equals("java.lang.Object")) {
                    fields = target.getDeclaredFields();
                    allFields.addAll(Arrays.asList(fields));

                    target = target.getSuperclass();
                }

                for (Field f : allFields) {
                    if (f.getType().getName().equals(fieldDeclaredName)) {
                        result.add(f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Retrieve the value of a field whose runtime class matches the specified class name.
     *
     * @param object       The object to inspect.
     * @param expectName   The fully-qualified class name to match.
     * @return The matching field value, or {@code null} if not found.
     */
    public static Object getFieldValueByClassName(final Object object, final String expectName) {

        try {
            // Only the object's own declared fields are searched. findFieldByValueClassName also
            // walks superclasses.
            Field[] fieldArr = object.getClass().getDeclaredFields();
            for (int i = 0; i < fieldArr.length; i++) {
                Field tmp = fieldArr[i];
                tmp.setAccessible(true);

                Object obj = tmp.get(object);
                // Exact runtime class name only; subclasses do not match.
                if (obj != null && obj.getClass().getName().equals(expectName)) {
                    return obj;
                }
            }
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }

        return null;
    }


    /**
     * Find a field whose runtime value class matches the specified class name.
     *
     * @param object      The object containing the fields.
     * @param expectName  The fully-qualified class name of the field value to match.
     * @return The matching {@link Field}, or {@code null} if not found.
     */
    public static Field findFieldByValueClassName(final Object object, final String expectName) {

        try {
            List<Field> fieldList = new ArrayList<>();
            Class<?> target = object.getClass();
            if (target != null) {
                Field[] fields = target.getDeclaredFields();
                fieldList.addAll(Arrays.asList(fields));

                target = target.getSuperclass();
                while (!target.getName().equals("java.lang.Object")) {
                    fields = target.getDeclaredFields();
                    fieldList.addAll(Arrays.asList(fields));

                    target = target.getSuperclass();
                }

                // Subclass fields are read first, so a match there wins over one in a superclass.
                for (Field t : fieldList) {
                    t.setAccessible(true);
                    Object obj = t.get(object);

                    if (obj != null && obj.getClass().getName().equals(expectName)) {
                        return t;
                    }
                }
            }
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }

        return null;
    }


    /**
     * Find the first field within the object's class hierarchy whose declared type name
     * matches the specified value.
     *
     * @param owner             The object containing the fields.
     * @param fieldDeclaredName The fully-qualified name of the declared field type.
     * @return The matching {@link Field}, or {@code null} if not found.
     */
    public static Field findFieldByTypeNameOfObject(final Object owner, final String fieldDeclaredName) {

        try {
            List<Field> allFields = new ArrayList<>();

            Class target = owner.getClass();
            if (target != null) {
                Field[] fields = target.getDeclaredFields();
                allFields.addAll(Arrays.asList(fields));

                target = target.getSuperclass();
                while (!target.getName().equals("java.lang.Object")) {
                    fields = target.getDeclaredFields();
                    allFields.addAll(Arrays.asList(fields));

                    target = target.getSuperclass();
                }

                // Checks declared types only; no field values are read, so no setAccessible is
                // needed.
                for (Field f : allFields) {
                    if (f.getType().getName().equals(fieldDeclaredName)) {
                        return f;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Find all fields in the given object's class hierarchy whose declared type
     * implements an interface with the specified fully-qualified name.
     *
     * @param obj  The object whose fields should be inspected.
     * @param type The fully-qualified name of the interface to search for.
     * @return A list of matching fields. If none are found, an empty list is returned.
     */
    public static List<Field> findFieldsByTypeHierarchy(final Object obj, final String type) {
        List<Field> result = new ArrayList<>();
        try {
            List<Field> allFields = new ArrayList<>();
            Class<?> objClass = obj.getClass();
            if (objClass != null) {
                Field[] fields = objClass.getDeclaredFields();
                allFields.addAll(Arrays.asList(fields));

                objClass = objClass.getSuperclass();
                while (!objClass.getName().equals("java.lang.Object")) {
                    fields = objClass.getDeclaredFields();
                    allFields.addAll(Arrays.asList(fields));

                    objClass = objClass.getSuperclass();
                }

                for (Field f : allFields) {
                    // The field's declared type itself is not in this list. A field declared as
                    // the interface type does not match unless that interface extends one named
                    // type.
                    List<Class> cls = getAllInterfaces(f.getType());
                    for (Class t : cls) {
                        if (t.getName().equals(type)) {
                            result.add(f);
                            // Stops after the first matching interface so each field is added at
                            // most once.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Find the first field in the given object's class hierarchy whose declared type
     * implements an interface with the specified fully-qualified name.
     *
     * @param obj  The object whose fields should be inspected.
     * @param type The fully-qualified name of the interface to search for.
     * @return The first matching {@link Field}, or {@code null} if none are found.
     */
    public static Field findFieldByTypeHierarchy(final Object obj, final String type) {

        try {
            Class objClass = obj.getClass();
            List<Field> allFields = new ArrayList<>();
            if (objClass != null) {
                Field[] fields = objClass.getDeclaredFields();
                allFields.addAll(Arrays.asList(fields));

                objClass = objClass.getSuperclass();
                while (!objClass.getName().equals("java.lang.Object")) {
                    fields = objClass.getDeclaredFields();
                    allFields.addAll(Arrays.asList(fields));

                    objClass = objClass.getSuperclass();
                }

                for (int i = 0; i < allFields.size(); i++) {
                    Field f = allFields.get(i);
                    List<Class> cls = getAllInterfaces(f.getType());
                    for (Class t : cls) {
                        if (t.getName().equals(type)) {
                            return f;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Find all fields in the given object's class hierarchy whose runtime value
     * matches the specified fully-qualified name in its class hierarchy.
     *
     * @param object             The object whose fields should be inspected.
     * @param declaredMemberName The fully-qualified name of the class to search for.
     * @return A list of matching fields. If none are found, an empty list is returned.
     */
    public static List<Field> findFieldsByHierarchyName(final Object object, final String declaredMemberName) {

        List<Field> fieldList = new ArrayList<>();

        try {
            List<Field> allFields = new ArrayList<>();

            Class target = object.getClass();
            if (target != null) {
                Field[] fields = target.getDeclaredFields();
                allFields.addAll(Arrays.asList(fields));

                target = target.getSuperclass();
                while (!target.getName().equals("java.lang.Object")) {
                    fields = target.getDeclaredFields();
                    allFields.addAll(Arrays.asList(fields));

                    target = target.getSuperclass();
                }

                for (Field t : allFields) {
                    t.setAccessible(true);
                    Object obj = t.get(object);
                    if (obj == null) continue;

                    // Compares the value's runtime class and its superclasses by exact name;
                    // implemented interfaces are not considered.
                    List<Class> classHierarchy = getClassHierarchy(obj);
                    for (Class<?> clazz : classHierarchy) {
                        if (clazz.getName().equals(declaredMemberName)) {
                            fieldList.add(t);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fieldList;
    }


    /**
     * Check whether the given object's class hierarchy contains a class
     * with the specified fully-qualified name.
     *
     * @param obj       The object to inspect.
     * @param className The fully-qualified name of the class to search for.
     * @return {@code true} if the class is found in the hierarchy; {@code false} otherwise.
     */
    public static boolean hasClassInHierarchy(final Object obj, final String className) {

        try {
            // A null obj, or a plain java.lang.Object instance, throws inside
            // getClassHierarchyNames; the exception is caught and false is returned.
            List<String> classHierarchy = getClassHierarchyNames(obj);
            for (String clazz : classHierarchy) {
                if (clazz.equals(className)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }






    /**
     * Matcher interface used to customize reference discovery logic.
     */
    public interface Matcher {
        /**
         * Called only with non-null objects whose runtime class name already equals the requested
         * class name. Returning true ends the whole search with that object.
         */
        boolean test(Object object);
    }
}
