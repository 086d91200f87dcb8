/*
 * Lists every material order the user ticked earlier, lets them adjust each arrival quantity, and
 * posts the batch to the server in one JSON request. loadCheckedItems picks checked beans from
 * SessionManager.materiels and starts each at its full order quantity. The adapter's count
 * listener then moves that value between 1 and the order quantity. Commit runs submitToServer on a
 * background thread, which builds the body with buildRequestBody, reads the reply with readStream
 * and reports back through handler: message 1 for success, 2 for failure. Tapping a row stores the
 * bean in SessionManager.selectedMateriel and opens its detail screen.
 */
package com.galrolix.kingforerepair.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.adapter.MaterielOrderConfirmAdapter;
import com.galrolix.kingforerepair.bean.NcMaterielBean;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NcMaterielCheckedActivity extends BaseActivity implements View.OnClickListener, BaseRecycleAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private MaterielOrderConfirmAdapter adapter;
    /**
     * Holds the same bean objects as SessionManager.materiels, so count edits change those beans;
     * adapter positions index into this list.
     */
    private ArrayList<NcMaterielBean> checkedList = new ArrayList<>();
    private TextView commitView;
    /**
     * Built during construction on the main thread, so its messages run there, which lets the
     * worker thread trigger toasts and finish().
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent only when the reply is 200 and both success and methodSuccess are true;
                // result code 1234 goes back to the caller.
                case 1:
                    ToastUtils.showToast(NcMaterielCheckedActivity.this, "提交成功");
                    setResult(1234);
                    finish();
                    break;
                // Covers a non-200 status, either flag being false, and any exception during the
                // request; the screen stays open for a retry.
                case 2:
                    ToastUtils.showToast(NcMaterielCheckedActivity.this, "提交失败，请重试");
                    break;
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ncmaterial_checked);
        // Must come first: loadCheckedItems hands its list to the adapter created here.
        initViews();
        loadCheckedItems();
    }

    private void loadCheckedItems() {
        // With no materials at all, checkedList keeps whatever it held before, which is empty on a
        // fresh screen.
        if (SessionManager.materiels.isEmpty())
            return;

        checkedList.clear();
        for (int i = 0; i < SessionManager.materiels.size(); i++) {
            NcMaterielBean bean = SessionManager.materiels.get(i);
            if (bean.isChecked()) {
                // Every checked item starts at its full order quantity, overwriting any value left
                // on the shared bean; an order of 10 shows 10 until lowered.
                bean.daohuoNum = Integer.valueOf(bean.getListOrder().getOrderQuantity());
                checkedList.add(bean);
            }
        }
        adapter.setItems(checkedList);
    }


    private void initViews() {
        ToolbarManager.getInstance(this).setTitle("NC到货");

        recyclerView = findViewById(R.id.rv_content);
        commitView = findViewById(R.id.tv_commit);
        adapter = new MaterielOrderConfirmAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnCountChangeListener(new MaterielOrderConfirmAdapter.OnCountChangeListener() {
            @Override
            public void onCountChanged(String type, int position) {
                // position comes from the adapter, which was given checkedList, so both use the
                // same indexing.
                NcMaterielBean ncMaterielBean = checkedList.get(position);
                // Any type other than "minus" is treated as plus.
                if (type.equals("minus")) {
                    if (ncMaterielBean.daohuoNum > 1) {
                        ncMaterielBean.daohuoNum--;
                    } else {
                        ToastUtils.showToast(NcMaterielCheckedActivity.this, "数量最少为1");
                    }
                } else {
                    String orderQuantity = ncMaterielBean.getListOrder().getOrderQuantity();
                    // With an order quantity of 3, taps go 1→2→3, then only show a toast; the
                    // limit is parsed again on every tap.
                    if (ncMaterielBean.daohuoNum < Integer.valueOf(orderQuantity)) {
                        ncMaterielBean.daohuoNum++;
                    } else {
                        ToastUtils.showToast(NcMaterielCheckedActivity.this, "数量已达到上限");
                    }
                }
                // Rebinding the whole list redraws the changed count; it also runs when a limit
                // blocked the change.
                adapter.setItems(checkedList);
            }
        });
        adapter.setOnItemClickListener(this);
        commitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == commitView) {
            submitToServer();
        }
    }

    /**
     * 把选中物料的到货数量提交到服务器
     */
    private void submitToServer() {
        // HttpURLConnection must not run on the main thread in Android, so the request runs here,
        // and results reach the UI only through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
//                    提交的URL
                try {
                    URL url = new URL("http://203.0.113.10:15000/S-NC/receiveBillOfLadingByRepair");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    //设置请求方式
                    conn.setRequestMethod("POST");
                    // The login token is sent in a custom header named token.
                    conn.setRequestProperty("token", SessionManager.getLoginMessage().getToken());
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    //设置不用缓存
                    conn.setUseCaches(false);
                    //传入参数
                    conn.connect();
                    // When nothing is checked this is null, and writing it throws
                    // NullPointerException, which the catch turns into message 2.
                    final String json = buildRequestBody();
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));

                    bw.write(json);
                    // Closing the writer flushes the body; getResponseCode then waits for the
                    // reply.
                    bw.close();
                    //判断请求是否成功
                    int code = conn.getResponseCode();
                    LogUtils.logError("-----------responseCode-----------" + code + "===" + json);
                    //将返回的输入流转换成字符串
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        String responseStr = readStream(inputStream);
                        JSONObject jsonObject = new JSONObject(responseStr);
                        // getBoolean throws JSONException if either key is missing or not a
                        // boolean, and the catch turns that into message 2.
                        boolean success = jsonObject.getBoolean("success");
                        boolean methodSuccess = jsonObject.getBoolean("methodSuccess");
                        if (success && methodSuccess) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                        LogUtils.logError("--------------responseCode---------------" + responseStr);
                    } else {
                        handler.sendEmptyMessage(2);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * 读取HttpResponse中数据流
     *
     * @param is 输入流
     * @return 返回响应的字符串
     */
    public String readStream(InputStream is) {

        //定义相关流对象
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        // Lines are joined without their line breaks, so a multi-line reply becomes one line; JSON
        // parsing is unaffected.
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            // A read error is only printed, and whatever text was read so far is still returned.
            e.printStackTrace();
        } finally {
            //关闭流
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return sb.toString();
    }


    /**
     * 把选中的物料拼成提交用的JSON数组
     *
     * @return 没有选中物料时返回null
     */
    private String buildRequestBody() {
        // Returns null rather than an empty array when nothing is checked.
        if (checkedList.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < checkedList.size(); i++) {
            JSONObject json = new JSONObject();
            NcMaterielBean ncMaterielBean = checkedList.get(i);
            try {
                // Ids come from each bean's order, whereas the change-quantity screen takes them
                // from a waybill entry.
                json.put("orderId", ncMaterielBean.getListOrder().getOrderId());
                json.put("subOrderId", ncMaterielBean.getListOrder().getSubOrderId());
                // dt is the device's current time in milliseconds, sent as text like quantity.
                json.put("dt", "" + System.currentTimeMillis());

                json.put("quantity", "" + ncMaterielBean.daohuoNum);
                // generating and mainNum are always sent as empty strings.
                json.put("generating", "");
                json.put("mainNum", "");
                json.put("ncUserId", SessionManager.getLoginMessage().getNcUserId());
                jsonArray.put(json);
                if (i != checkedList.size() - 1) {
                    sb.append(",");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonArray.toString();
    }

    @Override
    public void onItemClick(View view, int position) {
        // adapter.getItems() is the list given in setItems, so position matches the tapped row;
        // the bean is stored before start so it is in place when the next screen opens.
        SessionManager.selectedMateriel = adapter.getItems().get(position);
        NcMaterielDetailActivity.start(this);
    }
}
