/*
 * Supplies a UIDefaults value by calling a named public no-argument method on a class, caching the
 * result for later createValue calls.
 */
package com.incors.plaf.marble;

import java.lang.reflect.Method;

import javax.swing.UIDefaults;

class ReflectiveLazyValue implements UIDefaults.LazyValue
{

  /* fields */
  private Class type;
  private String methodName;
  private Object cachedValue;


  ReflectiveLazyValue(Class type, String methodName)
  {
    this.type = type;
    this.methodName = methodName;
  }//ReflectiveLazyValue()


  public Object createValue(UIDefaults defaults)
  {
    // A null result, a null method name or any exception leaves the cache empty, so null is
    // returned and the next call tries again.
    if (cachedValue == null)
    {
      try
      {
        Class classObject = type;
        if (methodName != null)
        {
          Method method = classObject.getMethod(methodName, null);
          cachedValue = method.invoke(classObject, null);
        }//if
      }
      catch (Exception exception)
      {
      }//try
    }//if

    return cachedValue;
  }//createValue()

}//class ReflectiveLazyValue
