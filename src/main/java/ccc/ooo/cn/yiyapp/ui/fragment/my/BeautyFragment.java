/*
 * Shows a camera preview through a live-room session and runs each preview frame through a beauty
 * filter that the user can toggle, tune and save. initV joins a room keyed by the member id, with
 * the camera on and the microphone off. enableBeauty builds the filter once from BeautySetPopup's
 * static getters, then installs or removes a frame listener on the SDK's video control. Every
 * button goes through onViewClicked. Saving writes the on/off flag and the popup's parameters into
 * app properties, and the flag is read back when the next instance is created. onDestroyView quits
 * the room and detaches the listener, and only then releases the filter.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.ui.popup.BeautySetPopup;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.liteav.beauty.TXCVideoPreprocessor;

public class BeautyFragment extends BaseBackFragment{
	Unbinder unbinder;
	@BindView(R.id.av_root_view) AVRootView avRootView;
	@BindView(R.id.tv_beauty_status) TextView tvBeautyStatus;
	@BindView(R.id.iv_beauty_status) ImageView ivBeautyStatus;
	@BindView(R.id.bt_beauty_status) LinearLayout btBeautyStatus;
	@BindView(R.id.bt_beauty_set) LinearLayout btBeautySet;
	@BindView(R.id.bt_save) LinearLayout btSave;
	@BindView(R.id.bt_camera_switch) LinearLayout btCameraSwitch;
	@BindView(R.id.ll_control) LinearLayout llControl;
	private View view;
	/**
	 * Beauty starts on unless the "BeautyIsOff" property is non-empty. The save button writes "1"
	 * there when beauty is off and removes it when beauty is on, so the choice carries over to the
	 * next visit.
	 */
	private boolean bBeautyEnable = StringUtils.isEmpty(AppContext.getInstance().getProperties("BeautyIsOff"));
	private boolean bFrontCamera = true;
	/**
	 * Created lazily by enableBeauty and then shared by the frame listener and the settings popup.
	 * It is released and cleared in onDestroyView.
	 */
	private TXCVideoPreprocessor mTxcFilter;
	private AVVideoCtrl.AfterPreviewListener aVVideoCtrlAfterPreviewListener;
	private BeautySetPopup beautySetPopup;
	private ILiveRoomOption roomOption;

	public static BeautyFragment newInstance() {
		return new BeautyFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
		// The layout is inflated, bound and initialised once per view lifetime. Later calls reuse
		// the cached view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_beauty, container, false);
			unbinder= ButterKnife.bind(this,view);
			initTitleBarNav(view,getString(R.string.meiyanshezhi));
			initV();
		}
		// The cached view can still be attached to a parent from an earlier view lifetime. Adding
		// a view that already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return attachToSwipeBack(view);
	}
	/**
	 * enableBeauty runs before the room is joined. If the video engine has no video object yet, it
	 * takes its off branch and clears bBeautyEnable, even when the saved setting was on.
	 */
	private void initV(){
		enableBeauty(bBeautyEnable);
		ILiveRoomManager.getInstance().initAvRootView(avRootView);
		roomOption =
				new ILiveRoomOption<>()
						.imsupport(false)
						.controlRole("user")
						.autoCamera(true)
						.autoMic(false);
		// The room id is the member id parsed as an int, so "12345" gives room 12345. A
		// non-numeric id makes Integer.valueOf throw NumberFormatException.
		int roomId = Integer.valueOf(AppContext.getMemberBean().getMember_id());
		ILiveRoomManager.getInstance().joinRoom(roomId, roomOption);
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
		ILiveRoomManager.getInstance().onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		ILiveRoomManager.getInstance().onPause();
	}

	@Override
	public void onSupportVisible() {
		super.onSupportVisible();
	}

	@Override
	public void onSupportInvisible() {
		super.onSupportInvisible();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ILiveRoomManager.getInstance().onDestory();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the bound views. The popup callback checks isAdded before it touches
		// them.
		unbinder.unbind();
		view = null;
		beautySetPopup = null;
		if (aVVideoCtrlAfterPreviewListener != null)
			aVVideoCtrlAfterPreviewListener = null;
		// Any exception from quitting the room or clearing the SDK callbacks is swallowed, so the
		// filter release below still runs.
		try {
			ILiveRoomManager.getInstance().quitRoom();
			if (ILiveSDK.getInstance() != null) {
				//退出房间时需要停止拉流设置回调
				if (ILiveSDK.getInstance().getVideoEngine() != null && ILiveSDK.getInstance().getVideoEngine().getVideoObj() != null) {
					((AVVideoCtrl) ILiveSDK.getInstance().getVideoEngine().getVideoObj()).setAfterPreviewListener(null);
				}
				ILiveSDK.getInstance().clearEventHandler();
			}
		} catch (Exception e) {
		}
		// The filter is released only after the frame listener has been detached above. The
		// listener also reads the field through a null check, so a late frame sees null rather
		// than a released filter.
		if (mTxcFilter != null) {
			mTxcFilter.release();
			mTxcFilter = null;
		}
	}
	/**
	 * Applies the beauty on/off state to both the preview and the status button. The filter is
	 * built on the first call only, so later changes to the stored settings do not reach an
	 * existing filter. Each later call just attaches a fresh listener or detaches it.
	 */
	private void enableBeauty(boolean bEnable)
	{
		if (mTxcFilter == null) {
			mTxcFilter = new TXCVideoPreprocessor(avRootView.getContext(), false);
			// A filter type of 0 or less leaves the filter's type and mix level unchanged. Only a
			// positive type is applied, together with its level.
			if (BeautySetPopup.getFilterType() > 0)
			{
				mTxcFilter.setFilterType(BeautySetPopup.getFilterType());
				mTxcFilter.setFilterMixLevel(BeautySetPopup.getFilterLevel());
			}
			mTxcFilter.setBeautyStyle(BeautySetPopup.getBeautyStyle());
			mTxcFilter.setBeautyLevel(BeautySetPopup.getBeautyLevel());
			mTxcFilter.setWhitenessLevel(BeautySetPopup.getWhitenessLevel());
			mTxcFilter.setRuddyLevel(BeautySetPopup.getRuddyLevel());
		}
		if (bEnable) {
			if (ILiveSDK.getInstance().getVideoEngine().getVideoObj() != null) {
				aVVideoCtrlAfterPreviewListener = new AVVideoCtrl.AfterPreviewListener() {
					@Override
					public void onProcessVideoFrame(AVVideoCtrl.VideoFrame frame) {
						// Reads the field once, so the null check and the call use the same
						// reference even if onDestroyView clears the field between them.
						TXCVideoPreprocessor filter = mTxcFilter;
						if (filter != null)
							filter.processFrame(frame.data, frame.width, frame.height, frame.rotate, frame.videoFormat, frame.videoFormat);
					}
				};
				((AVVideoCtrl) ILiveSDK.getInstance().getVideoEngine().getVideoObj()).setAfterPreviewListener(aVVideoCtrlAfterPreviewListener);
				tvBeautyStatus.setText(R.string.myykq);
				ivBeautyStatus.setBackgroundResource(R.mipmap.mei_on);
				btBeautyStatus.setBackgroundResource(R.drawable.solid_violet_trans08_r15);
			}else {
				tvBeautyStatus.setText(R.string.myygb);
				ivBeautyStatus.setBackgroundResource(R.mipmap.mei_off);
				btBeautyStatus.setBackgroundResource(R.drawable.solid_black_trans04_r15);
				bBeautyEnable = false;
			}
		} else {
			tvBeautyStatus.setText(R.string.myygb);
			ivBeautyStatus.setBackgroundResource(R.mipmap.mei_off);
			btBeautyStatus.setBackgroundResource(R.drawable.solid_black_trans04_r15);
			if (ILiveSDK.getInstance().getVideoEngine().getVideoObj() != null) {
				((AVVideoCtrl) ILiveSDK.getInstance().getVideoEngine().getVideoObj()).setAfterPreviewListener(null);
			}
		}
	}

	@OnClick({R.id.bt_beauty_status, R.id.bt_beauty_set, R.id.bt_save, R.id.bt_camera_switch})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.bt_beauty_status:
				bBeautyEnable = !bBeautyEnable;
				enableBeauty(bBeautyEnable);
				break;
			case R.id.bt_beauty_set:
				// The popup is built once per view lifetime and gets the same filter instance the
				// frame listener uses. Its callback re-shows the controls hidden below, but skips
				// the views once the fragment is no longer added.
				if(beautySetPopup ==null) {
					beautySetPopup = new BeautySetPopup(getContext(), mTxcFilter, new DialogCallBack() {
						@Override
						public void onCallBack() {
							if (!isAdded()){
								return;
							}
							llControl.setVisibility(View.VISIBLE);
							btBeautyStatus.setVisibility(View.VISIBLE);
						}
					});
				}
				beautySetPopup.show();
				llControl.setVisibility(View.GONE);
				btBeautyStatus.setVisibility(View.GONE);
				if (!bBeautyEnable) {//如果是关闭状态，设置时则自动给打开
					bBeautyEnable = true;
					enableBeauty(bBeautyEnable);
				}
				break;
			case R.id.bt_save:
				if (bBeautyEnable) {
					AppContext.getInstance().removeProperty("BeautyIsOff");
				}else {
					AppContext.getInstance().setProperties("BeautyIsOff", "1");
				}
				// Filter and level values are stored only if the popup was opened during this view
				// lifetime; otherwise the stored values stay as they were. Each number is saved as
				// its decimal string, so 5 becomes "5".
				if(beautySetPopup !=null){
					AppContext.getInstance().setProperties("FilterType", "" + beautySetPopup.mBeautyParams.mFilterIdx);
					AppContext.getInstance().setProperties("FilterLevel", "" + beautySetPopup.mBeautyParams.mFilterLevelProgress);
					AppContext.getInstance().setProperties("BeautyStyle", "" + beautySetPopup.mBeautyParams.mBeautyStyle);
					AppContext.getInstance().setProperties("BeautyLevel", "" + beautySetPopup.mBeautyParams.mBeautyProgress);
					AppContext.getInstance().setProperties("WhitenessLevel", "" + beautySetPopup.mBeautyParams.mWhiteProgress);
					AppContext.getInstance().setProperties("RuddyLevel", "" + beautySetPopup.mBeautyParams.mRedProgress);
				}
				pop();
				break;

			case R.id.bt_camera_switch:
				// From the default true, the first press sends index 1 and a second press sends
				// index 0 again.
				bFrontCamera = !bFrontCamera;
				ILiveRoomManager.getInstance().switchCamera(bFrontCamera ? 0 : 1);
				break;
		}
	}
}
