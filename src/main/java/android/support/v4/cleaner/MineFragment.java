/*
 * Shows a screen of three rows and opens a different activity when each row is tapped.
 * onCreateView inflates the layout and registers this fragment as the click listener of all three
 * rows; onClick then picks the target activity by the clicked view's id.
 */
package android.support.v4.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.cleanappcoldmerge.ui.main.mine.AboutActivity;
import com.example.cleanappcoldmerge.ui.main.mine.FeedbackActivity;
import com.example.cleanappcoldmerge.ui.mine.SettingActivity;
import com.qingli.ds.clear.R;

/**
 * 首页第三个标签页 "我的": 设置, 关于, 意见反馈三行, 点击打开对应页面.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        view.findViewById(R.id.mine_setting).setOnClickListener(this);
        view.findViewById(R.id.mine_about).setOnClickListener(this);
        view.findViewById(R.id.mine_feedback).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any id other than the three registered rows falls through without starting anything;
        // getActivity() supplies the context each Intent is built from.
        int id = v.getId();
        if (id == R.id.mine_setting) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (id == R.id.mine_about) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (id == R.id.mine_feedback) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        }
    }
}
