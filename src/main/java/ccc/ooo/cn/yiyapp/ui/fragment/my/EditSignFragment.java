/*
 * Lets the user edit a single text value passed in through the arguments. On the title bar's save
 * action it returns the trimmed text as the fragment result and closes itself. The view is
 * inflated once and reused on later onCreateView calls.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;

/**
 * 个性签名：保存后通过 "sign" 返回给资料编辑页
 */
public class EditSignFragment extends BaseBackFragment {
    private View view;

    public static EditSignFragment newInstance(String sign) {
        Bundle args = new Bundle();
        args.putString("sign", sign);
        EditSignFragment fragment = new EditSignFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_edit_sign, container, false);
            final EditText etSign = view.findViewById(R.id.et_sign);
            // A null sign leaves the field empty, since a TextView shows null text as an empty
            // string.
            etSign.setText(getArguments().getString("sign"));
            initTitleBarNav(view, getString(R.string.gexingqianming), getString(R.string.chat_save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Leading and trailing whitespace is removed, so input made only of spaces
                    // comes back as an empty string.
                    bundle.putString("sign", etSign.getText().toString().trim());
                    setFragmentResult(RESULT_OK, bundle);
                    // The result is set before pop, so it is already in place when this fragment
                    // closes.
                    pop();
                }
            });
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }
}
