/*
 * Feeds a RecyclerView with a list of CircleBean posts and shows each as either a full post row or
 * a gift row, chosen per position by getItemViewType. Rows are built in onCreateViewHolder:
 * createViewHolder wires every button of a post row once, and bindViewHolder fills it with one
 * bean's data. All clicks go to one OnCircleItemClickListener as an adapter position plus a string
 * tag, an image index and, for picture taps, the on-screen image bounds. One shared MediaPlayer
 * and the last animated row are kept across rows, so only one voice clip plays at a time.
 * getCircleView reuses the same build and bind steps to make a detached preview row.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.CircleBean;
import ccc.ooo.cn.yiyapp.listener.OnCircleItemClickListener;
import ccc.ooo.cn.yiyapp.ui.view.browseimg.util.JMatrixUtil;
import ccc.ooo.cn.yiyapp.utils.ExpressionUtil;
import ccc.ooo.cn.yiyapp.utils.GlideImageUtil;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FriendsCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned copy of the rows: setDatas and removeItem change only this list, never the caller's
     * list, and each change is followed by notifyDataSetChanged.
     */
    private List<CircleBean> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnCircleItemClickListener mClickListener;
    private final Context mContext;
    /**
     * One player for the whole adapter, not one per row; it is null when nothing is playing or
     * preparing, and the completion listener sets it back to null after release.
     */
    private MediaPlayer mPlayer;
    /**
     * Row whose voice animation was last started in onPrepared; a later tap on another row stops
     * that row's animation and resets its icon.
     */
    private VH last_holder;

    /**
     * Returned by getItemViewType and tested in onCreateViewHolder and onBindViewHolder, so all
     * three must agree on these two values.
     */
    protected static final int VIEW_TYPE_ITEM_CONTENT = 0;
    protected static final int VIEW_TYPE_ITEM_GIFT = 1;

    public FriendsCircleAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnCircleItemClickListener(OnCircleItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Replaces the whole list and redraws every row; passing null throws from addAll, and an empty
     * list clears the feed.
     */
    public void setDatas(List<CircleBean> datas) {
        mItems.clear();
        mItems.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end of the list falls through to the content type. A bean whose
        // addtime equals "gift" in any letter case is shown as a gift row; a null addtime throws
        // here.
        if(mItems.size() > position){
            CircleBean bean = mItems.get(position);
            if(bean.getAddtime().equalsIgnoreCase("gift"))
                return VIEW_TYPE_ITEM_GIFT;
        }

        return VIEW_TYPE_ITEM_CONTENT;
    }

    /**
     * Builds a row with no parent and binds it with isPreview true, which hides the comment button
     * and the delete button. The holder is not attached to a RecyclerView, so its click callbacks
     * report RecyclerView.NO_POSITION as the position.
     */
    public VH getCircleView(CircleBean bean) {
        return bindViewHolder(createViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_friends_circle, null)), bean, true);
    }

    //获取图片位置信息，用于浏览图片时使用
    private List<Rect> getImageRect(VH holder) {
        // Always nine rects in the order img_1 to img_9, so the image index passed with an "img"
        // click is also the index of that image's bounds in this list.
        List<Rect> mRects = new ArrayList<>();
        mRects.add(JMatrixUtil.getDrawableBoundsInView(holder.img_1));
        mRects.add(JMatrixUtil.getDrawableBoundsInView(holder.img_2));
        mRects.add(JMatrixUtil.getDrawableBoundsInView(holder.img_3));
        mRects.add(JMatrixUtil.getDrawableBoundsInView(holder.img_4));
        mRects.add(JMatrixUtil.getDrawableBoundsInView(holder.img_5));
        mRects.add(JMatrixUtil.getDrawableBoundsInView(holder.img_6));
        mRects.add(JMatrixUtil.getDrawableBoundsInView(holder.img_7));
        mRects.add(JMatrixUtil.getDrawableBoundsInView(holder.img_8));
        mRects.add(JMatrixUtil.getDrawableBoundsInView(holder.img_9));
        return mRects;
    }

    /**
     * Holder for the gift row layout; its two head clicks are wired in onCreateViewHolder, and its
     * text and images are filled in onBindViewHolder.
     */
    class GiftHolder extends RecyclerView.ViewHolder {
        TextView tv_boy_name;
        TextView tv_girl_name;
        ImageView img_head_boy;
        ImageView img_head_girl;
        ImageView gift_img;
        TextView tv_gift_num;

        GiftHolder(View view) {
            super(view);
            tv_boy_name = (TextView) view.findViewById(R.id.tv_boy_name);
            tv_girl_name = (TextView) view.findViewById(R.id.tv_girl_name);
            img_head_boy = (ImageView) view.findViewById(R.id.img_head_boy);
            img_head_girl = (ImageView) view.findViewById(R.id.img_head_girl);
            gift_img = (ImageView) view.findViewById(R.id.gift_img);
            tv_gift_num = (TextView) view.findViewById(R.id.tv_gift_num);
        }
    }

    /**
     * Any view type other than the content type gets a gift row, so a new view type must be added
     * here before the else branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_ITEM_CONTENT)
            return createViewHolder(mInflater.inflate(R.layout.item_friends_circle, parent, false));
        else{
            View view = mInflater.inflate(R.layout.item_circle_gift, parent, false);
            final GiftHolder holder = new GiftHolder(view);
            // The position is read at click time rather than captured at creation, so a recycled
            // or moved holder still reports its current row.
            holder.img_head_boy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(holder.getAdapterPosition(), "head_boy", 0, null);
                    }
                }
            });
            holder.img_head_girl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(holder.getAdapterPosition(), "head_girl", 0, null);
                    }
                }
            });
            return holder;
        }
    }

    /**
     * Click listeners and image sizes are set once per holder here, not on each bind, so they
     * survive recycling. Each listener sends the holder's current adapter position and a tag such
     * as "user", "chat", "gift", "good", "more", "comment", "all" or "delete"; the empty tag marks
     * a tap on the row itself.
     */
    private VH createViewHolder(View view) {
        final VH holder = new VH(view);

        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "", 0, null);
                }
            }
        });

        holder.bt_user.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "user", 0, null);
                }
            }
        });

        holder.bt_chat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "chat", 0, null);
                }
            }
        });

        holder.bt_gift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "gift", 0, null);
                }
            }
        });

        holder.bt_good.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "good", 0, null);
                }
            }
        });

        holder.bt_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "more", 0, null);
                }
            }
        });

        holder.bt_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "comment", 0, null);
                }
            }
        });

        // The single-picture view reports index 0 and a one-element bounds list, unlike the grid
        // images, which always send all nine bounds.
        holder.img_single.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    List<Rect> mRects = new ArrayList<>();
                    mRects.add(JMatrixUtil.getDrawableBoundsInView(holder.img_single));
                    mClickListener.onItemClick(holder.getAdapterPosition(), "img", 0, mRects);
                }
            }
        });

        holder.bt_quanwen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "all", 0, null);
                }
            }
        });

        holder.bt_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "delete", 0, null);
                }
            }
        });

        // Side of each square grid cell: the screen width minus the R.dimen.c48 margin, split
        // three ways with integer division. For example, a 1080 px screen and a 60 px dimension
        // give (1080 - 60) / 3 = 340 px.
        int width = (ScreenUtils.getScreenWidth() - (int) mContext.getResources().getDimension(R.dimen.c48)) / 3;
        ViewGroup.LayoutParams params = holder.img_1.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.img_1.setLayoutParams(params);

        // The index sent here runs from 0 for img_1 to 8 for img_9 and must match that image's
        // slot in the list from getImageRect.
        holder.img_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "img", 0, getImageRect(holder));
                }
            }
        });

        params = holder.img_2.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.img_2.setLayoutParams(params);

        holder.img_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "img", 1, getImageRect(holder));
                }
            }
        });

        params = holder.img_3.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.img_3.setLayoutParams(params);

        holder.img_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "img", 2, getImageRect(holder));
                }
            }
        });

        params = holder.img_4.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.img_4.setLayoutParams(params);

        holder.img_4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "img", 3, getImageRect(holder));
                }
            }
        });

        params = holder.img_5.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.img_5.setLayoutParams(params);

        holder.img_5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "img", 4, getImageRect(holder));
                }
            }
        });

        params = holder.img_6.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.img_6.setLayoutParams(params);

        holder.img_6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "img", 5, getImageRect(holder));
                }
            }
        });

        params = holder.img_7.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.img_7.setLayoutParams(params);

        holder.img_7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "img", 6, getImageRect(holder));
                }
            }
        });

        params = holder.img_8.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.img_8.setLayoutParams(params);

        holder.img_8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "img", 7, getImageRect(holder));
                }
            }
        });

        params = holder.img_9.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.img_9.setLayoutParams(params);

        holder.img_9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "img", 8, getImageRect(holder));
                }
            }
        });

        return holder;
    }

    /**
     * Rows outside the list are skipped with no change to the holder. The cast below depends on
     * onCreateViewHolder having built the holder type that getItemViewType reports for the same
     * position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder parent, int position) {
        if (mItems == null || mItems.size() <= position) {
            return;
        }
        final CircleBean bean = mItems.get(position);

        if(getItemViewType(position) == VIEW_TYPE_ITEM_CONTENT){
            VH holder = (VH)parent;
            bindViewHolder(holder, bean, false);
        }else{
            GiftHolder holder = (GiftHolder)parent;
            // Gift rows reuse the post fields: nickname for the first name, member_id for the
            // second name, comment_num for the count, avatar and sex as the two head image
            // sources, and content as the gift image source.
            holder.tv_boy_name.setText(bean.getNickname());
            holder.tv_girl_name.setText(bean.getMember_id());
            holder.tv_gift_num.setText(bean.getComment_num());

            // Both head images are loaded with a circle crop; the gift image is loaded as is.
            Glide.with(mContext).load(bean.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_head_boy);
            Glide.with(mContext).load(bean.getSex()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_head_girl);
            Glide.with(mContext).load(bean.getContent()).into(holder.gift_img);
        }
    }

    /**
     * Sets every field of a post row on each call, so a recycled holder keeps nothing from its
     * last bean apart from what a branch leaves untouched. isPreview hides comment and delete for
     * the detached row built by getCircleView, and the holder passed in is returned for chaining.
     */
    private VH bindViewHolder(final VH holder, final CircleBean bean, boolean isPreview) {
        holder.tv_nike_name.setText(bean.getNickname());

        //性别
        if (bean.getSex().equals("1")) {
            // Only sex "1" gets the blue style; any other value, including an empty one, gets the
            // red style. A null sex throws on equals.
            holder.ll_sex.setBackgroundResource(R.drawable.solid_blue_r6);
            holder.img_sex.setBackgroundResource(R.mipmap.home_boy);
        } else {
            holder.ll_sex.setBackgroundResource(R.drawable.solid_red_r6);
            holder.img_sex.setBackgroundResource(R.mipmap.home_girl);
        }

        if (StringUtils.isEmpty(bean.getAge())) {
            // The text is cleared as well as hidden so a recycled row never keeps an earlier age.
            holder.tv_age.setVisibility(View.GONE);
            holder.tv_age.setText("");
        } else {
            holder.tv_age.setVisibility(View.VISIBLE);
            holder.tv_age.setText(bean.getAge());
        }

        GlideImageUtil.loadCenterCropImage(mContext, bean.getAvatar(), holder.img_head);

        //内容
        if (StringUtils.isEmpty(bean.getContent())) {
            // With no text the expand button is hidden as well, since there is nothing to expand.
            holder.tv_content.setVisibility(View.GONE);
            holder.bt_quanwen.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(ExpressionUtil.getExpressionString(mContext, bean.getContent(),true));
            // The 80-character test runs on the text as set, after ExpressionUtil has turned the
            // raw content into its display form.
            if (holder.tv_content.length() > 80) {
                holder.bt_quanwen.setVisibility(View.VISIBLE);
                // Expanded state is kept per post in AppContext properties keyed by message_id: an
                // empty value means collapsed, with three lines, an end ellipsis and the quanwen
                // label; any other value means fully expanded with the shouqi label.
                if (StringUtils.isEmpty(AppContext.getInstance().getProperties(bean.getMessage_id()))) {
                    holder.tv_content.setEllipsize(TextUtils.TruncateAt.END);
                    holder.tv_content.setMaxLines(3);
                    holder.bt_quanwen.setText(R.string.quanwen);
                } else {
                    holder.tv_content.setEllipsize(null);
                    holder.tv_content.setMaxLines(Integer.MAX_VALUE);
                    holder.bt_quanwen.setText(R.string.shouqi);
                }
            } else {
                // Short text always shows in full, with no button and no line limit.
                holder.bt_quanwen.setVisibility(View.GONE);
                holder.tv_content.setEllipsize(null);
                holder.tv_content.setMaxLines(Integer.MAX_VALUE);
            }
        }

        // The voice listener is set again on every bind so it captures this bind's bean and
        // holder; a recycled row therefore plays the clip of the post it now shows.
        if (StringUtils.isEmpty(bean.getVoices())) {
            holder.bt_voice.setVisibility(View.GONE);
        } else {
            holder.bt_voice.setVisibility(View.VISIBLE);
            holder.bt_voice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A tap while a clip is playing or still preparing releases that player,
                        // so two clips never overlap. The row whose animation was started
                        // (last_holder) and the tapped row both have their animation stopped and
                        // their icon reset.
                        if (mPlayer != null) {
                            mPlayer.release();
                            mPlayer = null;
                            // Casts to AnimationDrawable sit in this try because the icon may
                            // still hold the plain mipmap image rather than the animation.
                            try {
                                if (last_holder != null && !last_holder.equals(holder)) {
                                    AnimationDrawable last_anim = (AnimationDrawable) last_holder.img_voice_anim.getDrawable();
                                    if (last_anim != null)
                                        last_anim.stop();
                                    last_holder.img_voice_anim.setImageResource(R.mipmap.zhuye_yuyin);
                                }

                                AnimationDrawable anim = (AnimationDrawable) holder.img_voice_anim.getDrawable();
                                if (anim != null)
                                    anim.stop();
                                holder.img_voice_anim.setImageResource(R.mipmap.zhuye_yuyin);
                            } catch (Exception e) {
                                // This branch runs only when one of the reset steps above throws;
                                // it then builds, wires and prepares a fresh player for the tapped
                                // clip in the same way as the idle path below.
                                mPlayer = new MediaPlayer();
                                mPlayer.setDataSource(bean.getVoices());
                                //监听音乐是否加载完毕,准备播放
                                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        //资源准备完毕可以进行播放,监听实现
                                        mp.start();
                                        // The animation drawable is swapped in only once playback
                                        // starts, so a clip that fails to prepare never shows as
                                        // playing.
                                        holder.img_voice_anim.setImageResource(R.drawable.voice_play_animation);
                                        AnimationDrawable anim = (AnimationDrawable) holder.img_voice_anim.getDrawable();
                                        if (anim != null)
                                            anim.start();
                                        // Recorded only after a successful start, so a later tap
                                        // on another row resets just this row's icon.
                                        last_holder = holder;
                                    }
                                });
                                //监听播放是否完成
                                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // The drawable may already be the plain icon, in which
                                        // case the cast throws and the stop is skipped.
                                        try {
                                            AnimationDrawable anim = (AnimationDrawable) holder.img_voice_anim.getDrawable();
                                            if (anim != null)
                                                anim.stop();
                                        } catch (Exception e) {
                                        }
                                        holder.img_voice_anim.setImageResource(R.mipmap.zhuye_yuyin);
                                        // The player is released and the shared field cleared at
                                        // the end of a clip, so the next tap takes the idle path
                                        // and builds a new player.
                                        mp.release();
                                        mPlayer = null;
                                    }
                                });
                                mPlayer.prepareAsync();
                            }
                        } else {
                            // No clip is playing or preparing: a new player is set to the voice
                            // URL and prepared asynchronously, and playback begins in onPrepared.
                            mPlayer = new MediaPlayer();
                            mPlayer.setDataSource(bean.getVoices());
                            //监听音乐是否加载完毕,准备播放
                            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    //资源准备完毕可以进行播放,监听实现
                                    mp.start();
                                    holder.img_voice_anim.setImageResource(R.drawable.voice_play_animation);
                                    AnimationDrawable anim = (AnimationDrawable) holder.img_voice_anim.getDrawable();
                                    if (anim != null)
                                        anim.start();
                                    last_holder = holder;
                                }
                            });
                            //监听播放是否完成
                            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    try {
                                        AnimationDrawable anim = (AnimationDrawable) holder.img_voice_anim.getDrawable();
                                        if (anim != null)
                                            anim.stop();
                                    } catch (Exception e) {
                                    }
                                    holder.img_voice_anim.setImageResource(R.mipmap.zhuye_yuyin);
                                    mp.release();
                                    mPlayer = null;
                                }
                            });
                            // prepareAsync returns at once; start, the animation and last_holder
                            // are all handled in the prepared callback.
                            mPlayer.prepareAsync();
                        }
                    } catch (IOException e) {
                        // Only IOException from setDataSource is caught here; its message is shown
                        // as a short toast and mPlayer keeps the player that was just made.
                        ToastUtils.showShort(e.getMessage());
                    }
                }
            });

            // The voice length is shown with two backticks appended; an empty length shows no
            // text.
            if (!StringUtils.isEmpty(bean.getVoices_time()))
                holder.tv_voice_time.setText(bean.getVoices_time() + "``");
            else
                holder.tv_voice_time.setText("");
        }

        //图片
        if (bean.getPictures() != null && bean.getPictures().size() == 1) {
            // Exactly one picture uses the larger single view and hides all three grid rows.
            holder.ll_img_1.setVisibility(View.GONE);
            holder.ll_img_2.setVisibility(View.GONE);
            holder.ll_img_3.setVisibility(View.GONE);

            holder.img_single.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(bean.getPictures().get(0)).into(holder.img_single);
        } else {
            // Grid layout: row 1 holds pictures 1 to 3, row 2 pictures 4 to 6 and row 3 pictures 7
            // to 9; pictures past the ninth are not shown. For example, five pictures show rows 1
            // and 2 with img_1 to img_5, hide img_6 and hide row 3.
            holder.img_single.setVisibility(View.GONE);
            // Later slots start hidden and are shown only when the list is long enough, so a
            // recycled holder does not keep images from a longer post.
            if (bean.getPictures() != null && bean.getPictures().size() > 0) {
                holder.ll_img_1.setVisibility(View.VISIBLE);
                holder.ll_img_2.setVisibility(View.GONE);
                holder.ll_img_3.setVisibility(View.GONE);

                holder.img_2.setVisibility(View.GONE);
                holder.img_3.setVisibility(View.GONE);

                Glide.with(mContext).load(bean.getPictures().get(0)).into(holder.img_1);

                if (bean.getPictures().size() > 1) {
                    Glide.with(mContext).load(bean.getPictures().get(1)).into(holder.img_2);
                    holder.img_2.setVisibility(View.VISIBLE);
                }

                if (bean.getPictures().size() > 2) {
                    Glide.with(mContext).load(bean.getPictures().get(2)).into(holder.img_3);
                    holder.img_3.setVisibility(View.VISIBLE);
                }

                // A second row appears only from the fourth picture on; row 3 is hidden here and
                // shown again only if there are seven or more.
                if (bean.getPictures().size() > 3) {
                    holder.ll_img_2.setVisibility(View.VISIBLE);
                    holder.ll_img_3.setVisibility(View.GONE);

                    holder.img_5.setVisibility(View.GONE);
                    holder.img_6.setVisibility(View.GONE);

                    Glide.with(mContext).load(bean.getPictures().get(3)).into(holder.img_4);

                    if (bean.getPictures().size() > 4) {
                        Glide.with(mContext).load(bean.getPictures().get(4)).into(holder.img_5);
                        holder.img_5.setVisibility(View.VISIBLE);
                    }

                    if (bean.getPictures().size() > 5) {
                        Glide.with(mContext).load(bean.getPictures().get(5)).into(holder.img_6);
                        holder.img_6.setVisibility(View.VISIBLE);
                    }

                    // Seven or more pictures open the third row, with img_8 and img_9 shown only
                    // for the eighth and ninth pictures.
                    if (bean.getPictures().size() > 6) {
                        holder.ll_img_3.setVisibility(View.VISIBLE);
                        holder.img_8.setVisibility(View.GONE);
                        holder.img_9.setVisibility(View.GONE);

                        Glide.with(mContext).load(bean.getPictures().get(6)).into(holder.img_7);

                        if (bean.getPictures().size() > 7) {
                            Glide.with(mContext).load(bean.getPictures().get(7)).into(holder.img_8);
                            holder.img_8.setVisibility(View.VISIBLE);
                        }

                        if (bean.getPictures().size() > 8) {
                            Glide.with(mContext).load(bean.getPictures().get(8)).into(holder.img_9);
                            holder.img_9.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // A null or empty picture list hides the single view and all three grid rows.
                holder.ll_img_1.setVisibility(View.GONE);
                holder.ll_img_2.setVisibility(View.GONE);
                holder.ll_img_3.setVisibility(View.GONE);
            }
        }

        // Praise count is shown as given; is_praise "0" means not yet praised and shows the plain
        // icon in black, while any other value shows the marked icon in red.
        holder.tv_good_num.setText(bean.getPraise_num());
        if (bean.getis_praise().equals("0")) {
            holder.img_good.setBackgroundResource(R.mipmap.dt_dianzan_x);
            holder.tv_good_num.setTextColor(mContext.getResources().getColor(R.color.textBlack));
        } else {
            holder.img_good.setBackgroundResource(R.mipmap.dt_dianzan_y);
            holder.tv_good_num.setTextColor(mContext.getResources().getColor(R.color.colorRed));
        }

        // The comment count is set only outside preview, so a preview row shows no comment button
        // at all.
        if (isPreview) {
            holder.bt_comment.setVisibility(View.GONE);
        } else {
            holder.bt_comment.setVisibility(View.VISIBLE);
            holder.tv_comment_num.setText(bean.getComment_num());
        }

        //判断是否可聊天
        if (AppContext.getMemberBean().getMember_id().equalsIgnoreCase(bean.getMember_id())) {
            // The signed-in member's own post: chat, gift and more are hidden and delete is shown,
            // unless this is a preview row. The member ids are compared ignoring case.
            holder.bt_chat.setVisibility(View.GONE);

            if (isPreview) {
                holder.bt_delete.setVisibility(View.GONE);
            } else {
                holder.bt_delete.setVisibility(View.VISIBLE);
            }

            holder.bt_gift.setVisibility(View.GONE);
            holder.bt_more.setVisibility(View.GONE);
        } else {
            // Someone else's post: chat, gift and more are shown and delete is always hidden.
            holder.bt_chat.setVisibility(View.VISIBLE);
            holder.bt_delete.setVisibility(View.GONE);
            holder.bt_gift.setVisibility(View.VISIBLE);
            holder.bt_more.setVisibility(View.VISIBLE);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // The null check keeps the count at 0 if the list is ever missing; otherwise it is the
        // number of rows in the owned list.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Removes only the first row whose message_id equals the given bean's ignoring case, then
     * redraws all rows. A null bean, a null id or no match leaves the list unchanged.
     */
    public void removeItem(CircleBean bean) {
        for (int i = 0; i < mItems.size(); i++) {
            if (bean != null && bean.getMessage_id() != null && mItems.get(i) != null && mItems.get(i).getMessage_id() != null && mItems.get(i).getMessage_id().equalsIgnoreCase(bean.getMessage_id())) {
                mItems.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Post row holder. Every view is looked up once in the constructor and reused on each bind, so
     * all of these ids must exist in item_friends_circle.
     */
    public class VH extends RecyclerView.ViewHolder {
        public RelativeLayout bt_user;
        public RelativeLayout bt_gift;
        public ImageView img_head;
        public TextView tv_nike_name;
        public TextView tv_age;
        public ImageView img_sex;
        public TextView tv_content;
        public LinearLayout ll_img_1;
        public LinearLayout ll_img_2;
        public LinearLayout ll_img_3;
        public ImageView img_single;
        public ImageView img_1;
        public ImageView img_2;
        public ImageView img_3;
        public ImageView img_4;
        public ImageView img_5;
        public ImageView img_6;
        public ImageView img_7;
        public ImageView img_8;
        public ImageView img_9;
        public LinearLayout bt_good;
        public TextView tv_good_num;
        public ImageView img_good;
        public LinearLayout bt_chat;
        public LinearLayout bt_comment;
        public TextView tv_comment_num;
        public LinearLayout bt_delete;
        public TextView bt_quanwen;
        public RelativeLayout bt_voice;
        public TextView tv_voice_time;
        public ImageView img_voice_anim;
        public RelativeLayout bt_more;
        public LinearLayout ll_sex;

        /**
         * The casts assume the layout's view types; a mismatched view type in the layout throws a
         * ClassCastException when the holder is built.
         */
        public VH(View v) {
            super(v);

            bt_user = (RelativeLayout) v.findViewById(R.id.bt_user);
            bt_gift = (RelativeLayout) v.findViewById(R.id.bt_gift);
            img_head = (ImageView) v.findViewById(R.id.img_head);
            tv_nike_name = (TextView) v.findViewById(R.id.tv_nike_name);
            tv_age = (TextView) v.findViewById(R.id.tv_age);
            img_sex = (ImageView) v.findViewById(R.id.img_sex);
            tv_content = (TextView) v.findViewById(R.id.tv_content);
            ll_img_1 = (LinearLayout) v.findViewById(R.id.ll_img_1);
            ll_img_2 = (LinearLayout) v.findViewById(R.id.ll_img_2);
            ll_img_3 = (LinearLayout) v.findViewById(R.id.ll_img_3);
            img_single = (ImageView) v.findViewById(R.id.img_single);
            img_1 = (ImageView) v.findViewById(R.id.img_1);
            img_2 = (ImageView) v.findViewById(R.id.img_2);
            img_3 = (ImageView) v.findViewById(R.id.img_3);
            img_4 = (ImageView) v.findViewById(R.id.img_4);
            img_5 = (ImageView) v.findViewById(R.id.img_5);
            img_6 = (ImageView) v.findViewById(R.id.img_6);
            img_7 = (ImageView) v.findViewById(R.id.img_7);
            img_8 = (ImageView) v.findViewById(R.id.img_8);
            img_9 = (ImageView) v.findViewById(R.id.img_9);

            bt_good = (LinearLayout) v.findViewById(R.id.bt_good);
            tv_good_num = (TextView) v.findViewById(R.id.tv_good_num);
            img_good = (ImageView) v.findViewById(R.id.img_good);

            bt_chat = (LinearLayout) v.findViewById(R.id.bt_chat);
            bt_comment = (LinearLayout) v.findViewById(R.id.bt_comment);
            tv_comment_num = (TextView) v.findViewById(R.id.tv_comment_num);
            bt_delete = (LinearLayout) v.findViewById(R.id.bt_delete);
            bt_quanwen = (TextView) v.findViewById(R.id.bt_quanwen);
            bt_voice = (RelativeLayout) v.findViewById(R.id.bt_voice);
            tv_voice_time = (TextView) v.findViewById(R.id.tv_voice_time);
            img_voice_anim = (ImageView) v.findViewById(R.id.img_voice_anim);
            bt_more = (RelativeLayout) v.findViewById(R.id.bt_more);
            ll_sex = (LinearLayout) v.findViewById(R.id.ll_sex);
        }
    }
}
