/*
 * Binds one grab-order list row per ListsBean. The shared CommonAdapter supplies a ViewHolder, and
 * convert fills its text views from the bean and wires up clicks. A single listener reports the
 * row position to an optional OnItemClickListener. It is attached to both the row container and
 * the grab button, so either tap reports the same position. An icon image is shown only when the
 * bean carries an icon path.
 */
package com.we.woyaoqiangdan.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.listener.OnItemClickListener;
import com.we.woyaoqiangdan.utils.CommonAdapter;
import com.we.woyaoqiangdan.utils.GobyUtils;
import com.we.woyaoqiangdan.utils.ListsBean;
import com.we.woyaoqiangdan.utils.TimeUtils;
import com.we.woyaoqiangdan.utils.ViewHolder;
import com.we.woyaoqiangdan.widget.autofittextview.AutofitTextView;

import java.util.List;

/**
 * 等级抢单列表数据适配器
 */
public class GradeListAdapter extends CommonAdapter<ListsBean> {

    /**
     * Kept for Picasso, which needs a context to load the icon.
     */
    private Context context;
    private OnItemClickListener onItemClickListener;

    public GradeListAdapter(Context context, List<ListsBean> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(final ViewHolder holder, final ListsBean bean, final int position) {
        LinearLayout linItem = holder.getViewById(R.id.lin_item);
        // The position is captured when the row is bound. The null check means clicks do nothing
        // until a listener is set.
        View.OnClickListener rowListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        };
        linItem.setOnClickListener(rowListener);

        TextView tvName = holder.getViewById(R.id.tv_name);
        tvName.setText(bean.getUserName());

        TextView tvAge = holder.getViewById(R.id.tv_age);
        // The age number is shown with a unit suffix appended.
        tvAge.setText(bean.getAge() + "岁");

        AutofitTextView tvCity = holder.getViewById(R.id.tv_address);
        tvCity.setText(bean.getCity());

        TextView tvTime = holder.getViewById(R.id.tv_time);
        // createTime is passed to TimeUtils.getStrTime to get the displayed text.
        String timetext = TimeUtils.getStrTime(bean.getCreateTime());
        tvTime.setText(timetext);


        TextView tvHouse = holder.getViewById(R.id.tv_house);
        tvHouse.setText(bean.getNewHouseInfo());

        TextView tvGuarantee = holder.getViewById(R.id.tv_guarantee);
        tvGuarantee.setText(bean.getNewInsuranceInfo());

        TextView tvVehicle = holder.getViewById(R.id.tv_vehicle);
        tvVehicle.setText(bean.getNewVehicleInfo());

        TextView tvCredit = holder.getViewById(R.id.tv_xyzt);
        tvCredit.setText(bean.getCreditInfo());

        TextView tvHope = holder.getViewById(R.id.tv_hope);
        // Unlike MyLoansItemAdapter, the formatted amount gets no currency suffix here.
        tvHope.setText(GobyUtils.formatMoney(bean.getRequireAmount()));

        TextView tvLimit = holder.getViewById(R.id.tv_limit);
        tvLimit.setText(bean.getPeriod());

        TextView tvGrade = holder.getViewById(R.id.tv_grade);
        tvGrade.setText(bean.getLevel());

        ImageView imDiscount = holder.getViewById(R.id.im_dicount);
        // Visibility is set in both branches, so the result does not depend on what an earlier
        // bind left on the view. A null or empty icon hides the image.
        if (bean.getIcon() == null | "".equals(bean.getIcon())) {
            imDiscount.setVisibility(View.GONE);
        } else {
            imDiscount.setVisibility(View.VISIBLE);
            imDiscount.setTag(position);
            // The icon field is a relative path, joined to the server's base address before
            // Picasso loads it into the view.
            Picasso.with(context).load("http://www.app-server.example/"+bean.getIcon()).into(imDiscount);
        }

        Button btnQiangdan = holder.getViewById(R.id.bt_qiangdan);
        btnQiangdan.setOnClickListener(rowListener);

    }
}
