// Stand-in for the PDF SDK's object (com.soldebex.sdf.Obj): an in-memory PDF object tree
// (dictionary, array, string, name, number or a reference to an in-memory stream).
package com.soldebex.sdf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Obj {

    public static final int DICT = 0, ARRAY = 1, STRING = 2, NAME = 3, NUMBER = 4;

    private final int kind;
    private final Map<String, Obj> dict = new LinkedHashMap<>();
    private final List<Obj> array = new ArrayList<>();
    private String text;
    private double number;
    /** What holds this object outside the tree (for an annotation dictionary: its page). */
    private Object owner;

    private Obj(int kind) {
        this.kind = kind;
    }

    public static Obj dict() {
        return new Obj(DICT);
    }

    public static Obj array() {
        return new Obj(ARRAY);
    }

    public static Obj string(String value) {
        Obj obj = new Obj(STRING);
        obj.text = value;
        return obj;
    }

    public static Obj name(String value) {
        Obj obj = new Obj(NAME);
        obj.text = value;
        return obj;
    }

    public static Obj number(double value) {
        Obj obj = new Obj(NUMBER);
        obj.number = value;
        return obj;
    }

    public int kind() {
        return kind;
    }

    /** Text of a string or name object; null for any other kind. */
    public String c() {
        return kind == STRING || kind == NAME ? text : null;
    }

    public double getNumber() {
        return number;
    }

    /** Erases a dictionary key. */
    public void a(String key) {
        dict.remove(key);
    }

    /** Finds a dictionary entry, or null. */
    public Obj b(String key) {
        return dict.get(key);
    }

    /** Number of entries of an array or dictionary. */
    public long n() {
        return kind == ARRAY ? array.size() : dict.size();
    }

    /** Array element at index. */
    public Obj b(int index) {
        return array.get(index);
    }

    /** Erases an array element. */
    public void a(int index) {
        array.remove(index);
    }

    /** Puts a rectangle array under key. */
    public Obj a(String key, double x1, double y1, double x2, double y2) {
        Obj rect = array();
        rect.pushBack(number(x1));
        rect.pushBack(number(y1));
        rect.pushBack(number(x2));
        rect.pushBack(number(y2));
        return put(key, rect);
    }

    /** Puts a name under key. */
    public Obj a(String key, String name) {
        return put(key, name(name));
    }

    public Obj put(String key, Obj value) {
        dict.put(key, value);
        return value;
    }

    public Map<String, Obj> entries() {
        return dict;
    }

    public void pushBack(Obj value) {
        array.add(value);
    }

    public boolean removeElement(Obj value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == value) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    public int indexOf(Obj value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == value) {
                return i;
            }
        }
        return -1;
    }

    public String getString(String key) {
        Obj value = dict.get(key);
        return value != null ? value.c() : null;
    }

    public double getNumber(String key, double fallback) {
        Obj value = dict.get(key);
        return value != null && value.kind == NUMBER ? value.number : fallback;
    }

    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    /** A deep copy without owner. */
    public Obj copy() {
        Obj copy = new Obj(kind);
        copy.text = text;
        copy.number = number;
        for (Map.Entry<String, Obj> entry : dict.entrySet()) {
            copy.dict.put(entry.getKey(), entry.getValue().copy());
        }
        for (Obj element : array) {
            copy.array.add(element.copy());
        }
        return copy;
    }
}
