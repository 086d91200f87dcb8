/*
 * Orders accepted repair beans so that those whose ilabel equals "1" come before all others.
 * Within each group, beans are sorted by the parsed create time, smaller value first. The raw
 * compare casts both arguments to AcceptedRepairBean.
 */
package com.galrolix.kingforerepair.view;

import com.galrolix.hplib.util.DateUtils;
import com.galrolix.kingforerepair.bean.AcceptedRepairBean;

import java.util.Comparator;

public class RepairOrderComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareRepairs((AcceptedRepairBean) lhs,(AcceptedRepairBean) rhs);
    }

    public int compareRepairs(AcceptedRepairBean order1,AcceptedRepairBean order2){
        String ilabel1 = order1.getIlabel();
        String ilabel2 = order2.getIlabel();

        // The label wins over time. A label-"1" bean created at 12:00 against a label-"0" bean
        // created at 08:00 returns -1, so the newer labelled one sorts first.
        if(ilabel1.equals("1") && ilabel2.equals("1"))
            return compareCreateTime(order1,order2);
        else if(ilabel1.equals("1")){
            return -1;
        }else if(ilabel2.equals("1")){
            return 1;
        }else{
            return compareCreateTime(order1,order2);
        }
    }

    private int compareCreateTime(AcceptedRepairBean order1,AcceptedRepairBean order2){
        long createTime1 = DateUtils.parseDate(order1.getCreatetime(),"yyyy-MM-dd HH:mm:ss");
        long createTime2 = DateUtils.parseDate(order2.getCreatetime(),"yyyy-MM-dd HH:mm:ss");
        // Same ascending comparison as in the maintenance comparator: equal times give 0, a later
        // order1 gives 1.
        if(createTime2 == createTime1)
            return 0;
        else if (createTime2 < createTime1)
            return 1;
        else
            return -1;
    }
}
