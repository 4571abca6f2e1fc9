/*
 * Callback for a list reply. It learns the element class from the subclass's generic type, so
 * ApiClient can parse the data array into a typed list.
 */
package com.raltevik.stumusic.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 列表类型请求回调
 */

public abstract class ListCallback<T> extends BaseCallback<T> {
    public Class<T> entityClass;

    @SuppressWarnings("unchecked")
    public ListCallback() {
        // Reads the type argument of the direct superclass; for example, an anonymous new
        // ListCallback<String>() {} yields String.class. The subclass must name a concrete class
        // there.
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        this.entityClass = (Class) params[0];
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    public abstract void onSuccess(List<T> list);
}
