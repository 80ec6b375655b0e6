/*
 * Gives each service a lazily built DAO whose class is read by reflection from the type argument
 * the subclass passes to BaseService. getDao builds the DAO on first use and keeps it per
 * instance. The resolved class is cached per subclass in a static map shared by all services, so
 * reflection runs once per subclass.
 */
package com.nd.sdp.android.module.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseService<T> {

    private static final String TAG = "BaseService";
    /**
     * Weak keys let an entry go once its service class is unreachable.
     */
    private static final Map<Class, Class> tClassCache = new WeakHashMap<>();
    private T dao;

    protected T getDao() {
        // No lock here; a failed creation leaves dao null, so the next call tries again.
        if (dao == null) {
            dao = createDaoReflective();
        }
        return dao;
    }

    /**
     * 在基于类的第一个TDao列表元素中使用反射创建DAO实例
     * <p>
     *
     * @return 创建的DAO
     */
    protected T createDaoReflective() {
        T ret = null;
        try {
            Class thisClass = this.getClass();
            Class tClass;
            synchronized (tClassCache) {
                tClass = tClassCache.get(thisClass);
            }
            // Lookup and store lock separately, so two threads may both resolve the class; both
            // store the same value.
            if (tClass == null) {
                tClass = getTClass(thisClass, 0);
                synchronized (tClassCache) {
                    tClassCache.put(thisClass, tClass);
                }
            }
            ret = (T) tClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 在指定的类定义中返回指定的参数类型列表
     * <p>
     *
     * @param theClass 指定的通用类
     * @param index    类型索引
     * @return TDao参数类或Object.class
     */
    private static Class getTClass(Class theClass, int index) {
        // Only the direct superclass is inspected: for class S extends BaseService<D>, index 0
        // gives D. A raw subclass, a grandchild through a non-generic parent, or a type-variable
        // argument gives Object.class.
        Type genType = theClass.getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= params.length || index < 0) {
            // createDaoReflective catches this, so a bad index ends as a null DAO.
            throw new RuntimeException("Index out of bounds");
        }
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }
        return (Class) params[index];
    }
}
