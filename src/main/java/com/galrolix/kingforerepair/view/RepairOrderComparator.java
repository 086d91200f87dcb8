package com.galrolix.kingforerepair.view;

import com.galrolix.hplib.util.DateUtils;
import com.galrolix.kingforerepair.bean.AcceptedRepairBean;

import java.util.Comparator;

public class RepairOrderComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareRepairs((AcceptedRepairBean) lhs,(AcceptedRepairBean) rhs);
    }

    public int compareRepairs(AcceptedRepairBean type1,AcceptedRepairBean type2){
        String ilabel1 = type1.getIlabel();
        String ilabel2 = type2.getIlabel();

        if(ilabel1.equals("1") && ilabel2.equals("1"))
            return compareCreateTime(type1,type2);
        else if(ilabel1.equals("1")){
            return -1;
        }else if(ilabel2.equals("1")){
            return 1;
        }else{
            return compareCreateTime(type1,type2);
        }
    }

    private int compareCreateTime(AcceptedRepairBean type1,AcceptedRepairBean type2){
        long createTime1 = DateUtils.parseDate(type1.getCreatetime(),"yyyy-MM-dd HH:mm:ss");
        long createTime2 = DateUtils.parseDate(type2.getCreatetime(),"yyyy-MM-dd HH:mm:ss");
        if(createTime2 == createTime1)
            return 0;
        else if (createTime2 < createTime1)
            return 1;
        else
            return -1;
    }
}
