/*
 * Reads a field by name through reflection, private fields included. It searches the object's
 * class and then each superclass, up to but not including Object.
 */
package com.special.utils;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * 反射获取某个对象的成员变量的值
     *
     * @return 获取的值，为null则表示异常或值就为null
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        // The first class that declares the name wins, so a subclass field hides a superclass
        // field of the same name. A null obj fails at getClass(), is caught below, and gives null.
        try {
            for (Class<?> clz = obj.getClass(); clz != Object.class; clz = clz.getSuperclass()) {
                try {
                    Field field = clz.getDeclaredField(fieldName);
                    field.setAccessible(true);

                    return field.get(obj);
                } catch (Exception e) {
                    // 上个类没有, 获取父类的类型
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
