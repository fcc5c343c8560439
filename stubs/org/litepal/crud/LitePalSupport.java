// Stand-in for LitePal's LitePalSupport: base of the table beans, save() inserts one row.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    transient long baseObjId;

    public boolean save() {
        baseObjId = LitePal.insert(this);
        return baseObjId != -1;
    }
}
