/*
 * Small stand-in for the unserved ksoap2 library (org.ksoap2.serialization.SoapObject): a
 * complex SOAP element, i.e. a name and an ordered list of named properties. It is both the
 * request body (method name and parameters) and a parsed reply element, with ksoap2's
 * lookup and toString behaviour.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A named element with ordered, named properties (String, SoapPrimitive, SoapObject or null). */
public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject() {
        this("", "");
    }

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /** Appends a property; returns this object. */
    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    /** The value at index (IndexOutOfBoundsException when there is none). */
    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The value of the first property with that name; RuntimeException when there is none. */
    public Object getProperty(String name) {
        return values.get(indexOf(name));
    }

    /** The name of the property at index (used by the envelope to write the request). */
    String propertyName(int index) {
        return names.get(index);
    }

    /**
     * The text of the named property; "" when it is an empty element (or null). RuntimeException
     * when there is no such property.
     */
    public Object getPrimitiveProperty(String name) {
        Object value = values.get(indexOf(name));
        return value == null || value instanceof SoapObject ? "" : value.toString();
    }

    /** ksoap2's form: {@code anyType{name=value; name2=value2; }}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("anyType{");
        for (int i = 0; i < values.size(); i++) {
            sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }

    private int indexOf(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return index;
    }
}
