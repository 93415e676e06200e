/*
 * Shows a list of MyListsBean orders using the convertView and ViewHolder pattern. A row is
 * inflated and its eleven text views looked up only when no recycled view is offered; after that,
 * the holder stored in the view's tag is reused. Every bind then rewrites all eleven fields from
 * the bean at that position.
 */
package com.we.woyaoqiangdan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.we.woyaoqiangdan.Entity.MyListsBean;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.utils.GobyUtils;
import com.we.woyaoqiangdan.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的两个页面数据
 */
public class MyLoansItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty default is replaced in the constructor. The adapter keeps the caller's list
     * reference rather than a copy, so changes to that list show after the adapter is refreshed.
     */
    private List<MyListsBean> mylistsBean = new ArrayList<>();

    public MyLoansItemAdapter(Context context,List<MyListsBean> mylistsBean)  {
        this.context = context;
        this.mylistsBean=mylistsBean;
    }

    @Override
    public int getCount() {
        return mylistsBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mylistsBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if (convertView==null){
            // Inflating with a null parent ignores the list's layout parameters. The view lookups
            // below happen once per inflated row.
            convertView=LayoutInflater.from(context).inflate(R.layout.grabsingle_item,null);
            holder=new ViewHolder();
            holder.tvName=(TextView) convertView.findViewById(R.id.tv_gbname);
            holder.tvAge=(TextView)convertView.findViewById(R.id.tv_gbage);
            holder.tvCity=(TextView)convertView.findViewById(R.id.tv_gbaddress);
            holder.tvTime=(TextView)convertView.findViewById(R.id.tv_gbtime);
            holder.tvHouse=(TextView)convertView.findViewById(R.id.tv_gbhouse);
            holder.tvGuarantee=(TextView)convertView.findViewById(R.id.tv_gbguarantee);
            holder.tvVehicle=(TextView)convertView.findViewById(R.id.tv_gbvehicle);
            holder.tvCredit=(TextView)convertView.findViewById(R.id.tv_gbxyzt);
            holder.tvHope=(TextView)convertView.findViewById(R.id.tv_gbhope);
            holder.tvLimit=(TextView)convertView.findViewById(R.id.tv_gblimit);
            holder.tvGrade=(TextView)convertView.findViewById(R.id.tv_gbgrade);

            convertView.setTag(holder);
        }else{
            // A recycled view carries the holder set when it was inflated, so no lookup is
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        MyListsBean bean = mylistsBean.get(position);
        // Every field is set on each call, so no value from a previous item survives on a recycled
        // row.
        holder.tvName.setText(bean.getUserName());
        holder.tvAge.setText(bean.getAge() + "岁");
        holder.tvCity.setText(bean.getCity());
        holder.tvTime.setText(TimeUtils.getStrTime(bean.getCreateTime()));
        holder.tvHouse.setText(bean.getNewHouseInfo());
        holder.tvGuarantee.setText(bean.getNewInsuranceInfo());
        holder.tvVehicle.setText(bean.getNewVehicleInfo());
        holder.tvCredit.setText(bean.getCreditInfo());
        // The formatted amount gets a currency unit suffix appended.
        holder.tvHope.setText(GobyUtils.formatMoney(bean.getRequireAmount()) + "元");
        holder.tvLimit.setText(bean.getPeriod());
        holder.tvGrade.setText(bean.getLevel());

        return convertView;
    }
    /**
     * Caches the eleven text views of one row so rebinding avoids repeated lookups.
     */
    public class ViewHolder{
        TextView tvName,tvAge,tvCity,tvTime,tvHouse,tvGuarantee,
                tvVehicle,tvCredit,tvHope,tvLimit,tvGrade;
    }
}
