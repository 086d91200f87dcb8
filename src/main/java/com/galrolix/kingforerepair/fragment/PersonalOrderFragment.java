/*
 * Shows the personal page: the logged-in user's name, the app version, and two sets of counts
 * fetched from the server, one for maintenance and one for repairs. loadUserInfo fills the name
 * and version and starts both requests, and it runs again on each swipe-to-refresh. Each callback
 * stops the spinner and, on success, fills its text views if they are still bound. One ButterKnife
 * click handler routes taps to an upgrade check, the history query screen, logout, or a history
 * activity opened with a tab index.
 */
package com.galrolix.kingforerepair.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galrolix.hplib.base.BaseFragment;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.util.AppUtils;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.activity.HistoryMaintainActivity;
import com.galrolix.kingforerepair.activity.HistoryRepairActivity;
import com.galrolix.kingforerepair.activity.Personal_historyActivity;
import com.galrolix.kingforerepair.util2.LogoutHelper;
import com.galrolix.kingforerepair.bean.MonthStatementMaintain;
import com.galrolix.kingforerepair.bean.MonthStatementRepair;
import com.galrolix.kingforerepair.util.HttpApi;
import com.tencent.bugly.beta.Beta;
import com.yanzhenjie.nohttp.rest.Response;

public class PersonalOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**个人中心*/
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    /**设备维护统计*/
    @BindView(R.id.tv_maintain_quality)
    TextView tvMaintainNoCheck;
    @BindView(R.id.tv_maintain_qualified)
    TextView tvMaintainQualified;
    @BindView(R.id.tv_maintain_unqualified)
    TextView tvMaintainUnqualified;
    /**设备报修统计*/
    @BindView(R.id.tv_repair_complete)
    TextView tvRepairComplete;
    @BindView(R.id.tv_repair_unusual)
    TextView tvRepairUnusual;
    /**工具*/
    @BindView(R.id.tv_check_update)
    TextView tvCheckUpdate;
    @BindView(R.id.tv_history_quary)
    TextView tvHistoryQuary;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    /**
     * Released in onDestroyView. ButterKnife then sets the bound view fields to null, which is why
     * the show methods and stopRefreshing check them.
     */
    Unbinder unbinder;
    /**
     * Latest parsed statistics, kept in fields so the show methods can read them after the
     * callback returns.
     */
    MonthStatementRepair repairStatement;
    MonthStatementMaintain maintainStatement;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so layout params the root would take from a container are
        // not applied.
        rootView = View.inflate(getContext(), R.layout.fragment_personal_order, null);
        unbinder = ButterKnife.bind(this, rootView);

        srlRefresh.setOnRefreshListener(this);
        loadUserInfo();
        return rootView;
    }

    private void loadUserInfo(){
        String userName = SessionManager.getInstance().getUserName();
        tvName.setText(userName);

        String versionName = AppUtils.getVersionName();
        tvCheckUpdate.setText("检查更新：v" + versionName);

        // Both requests run at the same time and can finish in either order. The spinner stops at
        // whichever callback comes first, success or failure.
        loadMaintainStatement();
        loadRepairStatement();
    }

    private void loadRepairStatement() {
        HttpApi.getOwnerCountById(new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // A null parse result is left for showRepairStatement to skip.
                repairStatement = JsonUtils.fromJson(response, MonthStatementRepair.class);
                stopRefreshing();
                showRepairStatement();
            }

            @Override
            public void onFailure(Response<String> response, int errorCode, String errorMessage) {
                stopRefreshing();
                ToastUtils.showToast(getActivity(),"获取报修统计失败:" + errorMessage);
            }
        });
    }

    private void showRepairStatement() {
        // The response can arrive after onDestroyView has unbound the views, so both the data and
        // the views are checked before any text is set.
        if (repairStatement != null && tvRepairUnusual != null && tvRepairComplete != null) {
            tvRepairComplete.setText(repairStatement.getIsSuccess());
            tvRepairUnusual.setText(repairStatement.getIsError());
        }
    }

    private void loadMaintainStatement() {
        HttpApi.getEquipCountById(new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // A null result here is passed over by showMaintainStatement's guard.
                maintainStatement = JsonUtils.fromJson(response, MonthStatementMaintain.class);
                stopRefreshing();
                showMaintainStatement();
            }

            @Override
            public void onFailure(Response<String> response, int errorCode, String errorMessage) {
                stopRefreshing();
                ToastUtils.showToast(getActivity(),"获取设备维护统计失败:" + errorMessage);
            }
        });
    }

    private void showMaintainStatement() {
        // The guard covers a missing statistic and views cleared by unbind after the fragment's
        // view is destroyed.
        if (maintainStatement != null && tvMaintainNoCheck != null && tvMaintainQualified != null && tvMaintainUnqualified != null) {
            tvMaintainNoCheck.setText(maintainStatement.getInspect());
            tvMaintainQualified.setText(maintainStatement.getOkHeGe());
            tvMaintainUnqualified.setText(maintainStatement.getNoHeGe());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * One handler serves eight view ids. The five statistic rows map to tab indexes 0, 1 and 2 for
     * maintenance and 0 and 1 for repairs.
     */
    @OnClick({R.id.tv_check_update, R.id.tv_history_quary, R.id.btn_logout,R.id.ll_maintian_nocheck,R.id.ll_maintain_qualified,R.id.ll_maintain_unqualified,R.id.ll_repair_complete,R.id.ll_repair_unusual})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_check_update:
                Beta.checkUpgrade();
                break;
            case R.id.tv_history_quary:
                Personal_historyActivity.start(getActivity());
                break;
            case R.id.btn_logout:
                LogoutHelper.logout(getActivity());
                break;
            case R.id.ll_maintian_nocheck:
                openMaintainHistory(0);
                break;
            case R.id.ll_maintain_qualified:
                openMaintainHistory(1);
                break;
            case R.id.ll_maintain_unqualified:
                openMaintainHistory(2);
                break;
            case R.id.ll_repair_complete:
                openRepairHistory(0);
                break;
            case R.id.ll_repair_unusual:
                openRepairHistory(1);
                break;
        }
    }

    /**
     * The tab index is sent to HistoryMaintainActivity as the int extra "id".
     */
    private void openMaintainHistory(int tabIndex){
        Intent intent = new Intent(getActivity(), HistoryMaintainActivity.class);
        intent.putExtra("id",tabIndex);
        startActivity(intent);
    }

    /**
     * The tab index is sent to HistoryRepairActivity as the int extra "id".
     */
    private void openRepairHistory(int tabIndex){
        Intent intent = new Intent(getActivity(), HistoryRepairActivity.class);
        intent.putExtra("id",tabIndex);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // A refresh also resets the name and version text, not only the two statistics.
        loadUserInfo();
    }

    /**
     * The null check covers callbacks that arrive after onDestroyView has cleared the bound field.
     */
    public void stopRefreshing(){
        if(srlRefresh != null){
            srlRefresh.setRefreshing(false);
        }
    }
}
