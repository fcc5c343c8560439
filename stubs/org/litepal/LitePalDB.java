// Stand-in for LitePal's LitePalDB: a database name, version and the bean classes it holds.
package org.litepal;

import java.util.ArrayList;
import java.util.List;

public class LitePalDB {
    final String name;
    final int version;
    final List<String> classNames = new ArrayList<>();

    public LitePalDB(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public void addClassName(String className) {
        if (!classNames.contains(className)) classNames.add(className);
    }
}
