/*
 * Callback for a single-object reply. It reads its entity class from the subclass's generic
 * argument so ApiClient can parse the data field into that type.
 */
package com.raltevik.stumusic.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 对象类型请求回调
 */

public abstract class ObjectCallback<T> extends BaseCallback<T> {
    public Class<T> entityClass;
    @SuppressWarnings("unchecked")
    public ObjectCallback() {
        // Needs a subclass that names a concrete type, such as new ObjectCallback<String>() {},
        // which gives String.class.
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        this.entityClass = (Class) params[0];
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }
    public abstract void onSuccess(T t);

}
