/*
 * Shows the member's application status for the goddess role and lets the member apply, re-apply
 * or copy a customer contact text. Each time the screen becomes visible the status is fetched, and
 * exactly one of four panels is shown. A successful apply swaps the apply panel for the done
 * panel. The view is inflated once and cached, and its bindings live until onDestroy.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.Status;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;

import com.blankj.utilcode.util.ToastUtils;

public class BecomeGodFragment extends BaseBackFragment{
	Unbinder unbinder;
	@BindView(R.id.tv_customer_wx) TextView tvCustomerWx;
	@BindView(R.id.rl_toast_success) RelativeLayout rlToastSuccess;
	@BindView(R.id.rl_apply) RelativeLayout rlApply;
	@BindView(R.id.rl_toast_review) RelativeLayout rlToastReview;
	@BindView(R.id.rl_toast_done) RelativeLayout rlToastDone;
	@BindView(R.id.rl_toast_error) LinearLayout rlToastError;
	@BindView(R.id.tv_customer_wx1) TextView tvCustomerWx1;
	private View view;

	public static BecomeGodFragment newInstance() {
		return new BecomeGodFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_become_god, container, false);
			unbinder= ButterKnife.bind(this,attachToSwipeBack(view));
			initTitleBarNav(view,getString(R.string.chengweinvshen));
		}
		// The view is detached from any earlier parent before being returned again, since a view
		// that has a parent cannot be added twice.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return attachToSwipeBack(view);
	}

	@Override
	public void onEnterAnimationEnd(Bundle savedInstanceState) {
		super.onEnterAnimationEnd(savedInstanceState);
	}

	@Override
	public void onLazyInitView(@Nullable Bundle savedInstanceState) {
		super.onLazyInitView(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSupportVisible() {
		super.onSupportVisible();
		// The status is fetched again each time the fragment becomes visible. Every panel is
		// hidden first, then only the panel for the returned status is shown.
		RemoteService.getInstance().getMemberApplyGoddessStatus(new HttpDataCallback() {
			@Override
			public void onResult(Result result) {
				if (!isAdded()){
					return;
				}
				for (View panel : new View[]{rlApply, rlToastDone, rlToastReview, rlToastError, rlToastSuccess}) panel.setVisibility(View.GONE);
				// The result data is cast to Status, and its status is compared as a string. Any
				// value other than "0", "1" or "2", such as "3", falls to the last branch and
				// shows the success panel.
				Status datas = (Status) result.getDatas();
				tvCustomerWx.setText(datas.getCustomer_wechat());
				tvCustomerWx1.setText(datas.getCustomer_wechat());
				if (datas.getStatus().equals("0")){
					//0未申请 1待审核 2拒绝 其余为通过
					//rlApply 0未申请
					rlApply.setVisibility(View.VISIBLE);
				}else if (datas.getStatus().equals("1")){
					//待审核
					rlToastReview.setVisibility(View.VISIBLE);
				}else if (datas.getStatus().equals("2")){
					//拒绝
					rlToastError.setVisibility(View.VISIBLE);
				}else{
					//通过
					rlToastSuccess.setVisibility(View.VISIBLE);
				}
			}
			// On error nothing is changed, so whichever panel was visible stays.
			@Override
			public void onError(String message) {
			}
		});
	}
	@Override
	public void onSupportInvisible() {
		super.onSupportInvisible();
	}
	/**
	 * Unbinding here rather than in onDestroyView keeps the bound fields valid for the cached
	 * view, which is reused when the view is created again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@OnClick({R.id.bt_become_god, R.id.bt_copy,R.id.bt_copy1, R.id.bt_re_apply})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.bt_become_god:
				// Only the first contact text is refreshed from the response; the second keeps the
				// value from the last status fetch. An error leaves the apply panel showing.
				RemoteService.getInstance().applyGoddess(new HttpDataCallback() {
					@Override
					public void onResult(Result datas) {
						if (!isAdded()){
							return;
						}
						Status datas2 = (Status) datas.getDatas();
						tvCustomerWx.setText(datas2.getCustomer_wechat());
						rlApply.setVisibility(View.GONE);
						rlToastDone.setVisibility(View.VISIBLE);
					}
					@Override
					public void onError(String message) {
					}
				});
				break;
			case R.id.bt_copy:
				putTextIntoClip(getContext(),tvCustomerWx.getText().toString());
				break;
			case  R.id.bt_copy1:
				putTextIntoClip(getContext(),tvCustomerWx1.getText().toString());
				break;
			// Re-applying only swaps panels locally. No request is sent until the apply button is
			// pressed.
			case R.id.bt_re_apply:
				rlToastError.setVisibility(View.GONE);
				rlApply.setVisibility(View.VISIBLE);
				break;
		}
	}
	/** * 将text 复制到粘贴板上*/
	public void putTextIntoClip(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		//创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
		ClipData clip = ClipData.newPlainText("simple text copy", text);

		//把数据集设置（复制）到剪贴板
		clipboard.setPrimaryClip(clip);
		ToastUtils.showShort(R.string.fuzhichenggong);
	}

}
