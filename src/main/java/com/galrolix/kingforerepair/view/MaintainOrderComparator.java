/*
 * Orders accepted maintenance beans by creation time. Both create-time strings are parsed with the
 * "yyyy-MM-dd HH:mm:ss" pattern and compared as longs, smaller value first. The raw compare casts
 * its arguments, so it accepts only AcceptedMaintainBean objects.
 */
package com.galrolix.kingforerepair.view;

import com.galrolix.hplib.util.DateUtils;
import com.galrolix.kingforerepair.bean.AcceptedMaintainBean;

import java.util.Comparator;

public class MaintainOrderComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareMaintains((AcceptedMaintainBean) lhs,(AcceptedMaintainBean) rhs);
    }

    public int compareMaintains(AcceptedMaintainBean order1,AcceptedMaintainBean order2){
        return compareCreateTime(order1,order2);
    }

    private int compareCreateTime(AcceptedMaintainBean order1,AcceptedMaintainBean order2){
        long createTime1 = DateUtils.parseDate(order1.getCreatetime(),"yyyy-MM-dd HH:mm:ss");
        long createTime2 = DateUtils.parseDate(order2.getCreatetime(),"yyyy-MM-dd HH:mm:ss");
        // Example: 10:00 against 11:00 returns -1, so the 10:00 order sorts first.
        if(createTime2 == createTime1)
            return 0;
        else if (createTime2 < createTime1)
            return 1;
        else
            return -1;
    }
}
