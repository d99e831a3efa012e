/*
 * Shows a teacher's profile passed in through the launching Intent, and lets the user book
 * lessons, open the review list, browse photos, and follow or unfollow the teacher. onCreate reads
 * the Teacher extra, splits its comma-separated photo string into a URL list, sets up the title
 * bar and looks up the views. onResume then fills the views from that Teacher, so the screen is
 * redrawn each time it comes back to the foreground. The title bar's right button shows the follow
 * state kept by TeacherFollowHelp, and a successful follow or unfollow request updates that state
 * before the button text is rebuilt. The photo URL list built once in initData is shared by the
 * thumbnail strip, the photo row click and each thumbnail's click.
 */
package com.elrivo.six.client.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.R;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.common.TeacherFollowHelp;
import com.elrivo.six.client.common.util.UIUtil;
import com.elrivo.six.client.home.teacher.util.TeacherHelp;
import com.elrivo.six.client.login.LoginActivity;
import com.elrivo.six.client.picture.ImagePagerActivity;
import com.elrivo.six.client.picture.ImageParam;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.image.IImageApi;
import com.galrono.manager.api.student.teacher.ITeacherApi;
import com.galrono.manager.api.student.teacher.TeacherApi;
import com.galrono.manager.auth.UserAuthHandle;
import com.galrono.manager.model.Teacher;
import com.galrono.manager.model.TeacherExp;
import com.galrono.manager.model.UserInfo;
import com.umeng.analytics.MobclickAgent;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.HashMap;

import six.five.com.mylibrary.util.LogUtils;

/**
 * 查看老师信息
 *
 */
public class ShowTeacherActivity extends SimpleBarActivity implements
		View.OnClickListener {
	/**
	 * Log tag for every LogUtils call in this activity.
	 */
	private String TAG = ShowTeacherActivity.class.getName();
	private Teacher teacherInfo;
	private TextView nameTv;
	private TextView genderTv;
	private ImageView avatarImg;
	private TextView schoolTv;
	private TextView classTv;
	private TextView priceTv;
	private TextView scoreProfessionTv;
	private TextView scoreTeachingTv;
	private TextView scorePunctualTv;
	private TextView teachCommentTv;
	private TextView introduceTv;
	private Button bookBtn;
	private RelativeLayout commentLayout;
	private SimpleTitleBar titleBar;
	private TextView teachAddressTv;
	private TextView teachTimeTv;
	private TextView teachSubjectTv;
	private boolean isTested;
	private TextView teacherPhotosTv;
	private LinearLayout teacherPhotoContainer;
	private View photoItemView;
	/**
	 * Photo URLs split from teacherInfo.photos in initData; an empty list when photos is empty,
	 * and read by the thumbnail strip and both photo click handlers.
	 */
	private ArrayList<String> photoDataArrayList;

	/**
	 * The Teacher is stored under Constants.TEACHER and read back in bundleIntentData with
	 * getSerializableExtra under the same key.
	 */
	public static void start(Activity context, Teacher teacher) {
		Intent intent = new Intent(context, ShowTeacherActivity.class);
		intent.putExtra(Constants.TEACHER, teacher);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_show_teacher);
		// Order matters: teacherInfo must be set before initData and initTitleBar read it, and
		// initViews must bind the views before onResume fills them.
		bundleIntentData();
		initData();
		initTitleBar();
		initViews();
	}

	private void initData() {
		if (teacherInfo != null) {
			// For example, photos "a,b" gives the list ["a", "b"].
			photoDataArrayList = getPhotosData(teacherInfo.photos);
		}
	}

	private void bundleIntentData() {
		teacherInfo = (Teacher) getIntent()
				.getSerializableExtra(Constants.TEACHER);
		LogUtils.i(TAG, teacherInfo.toString());
	}

	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setTitle(getString(R.string.teacher_profile));
		titleBar.showBackButton(true);
		// The label comes from the local follow state at creation time, and this activity is
		// registered as the button's click listener.
		titleBar.addRightButton(getRightBtnString(),
				R.drawable.selector_button_corner_border_bg_blue, this);
	}

	private void updateTitleBar() {
		// Re-adds the right button with a label for the new follow state, without passing the
		// bordered background drawable used in initTitleBar.
		titleBar.addRightButton(getRightBtnString(), this);
	}

	private void initViews() {
		commentLayout = (RelativeLayout) findViewById(R.id.layout_dtl_teacher_comment);
		commentLayout.setOnClickListener(this);
		bookBtn = (Button) findViewById(R.id.btn_book);
		bookBtn.setOnClickListener(this);
		avatarImg = (ImageView) findViewById(R.id.dtl_teacher_avatar);
		nameTv = (TextView) findViewById(R.id.dtl_teacher_name);
		genderTv = (TextView) findViewById(R.id.dtl_teacher_gender);
		schoolTv = (TextView) findViewById(R.id.dtl_teacher_school);
		classTv = (TextView) findViewById(R.id.dtl_teacher_class);
		priceTv = (TextView) findViewById(R.id.dtl_teacher_price);
		scoreProfessionTv = (TextView) findViewById(R.id.dtl_teacher_profession);
		scoreTeachingTv = (TextView) findViewById(R.id.dtl_teacher_teaching);
		scorePunctualTv = (TextView) findViewById(R.id.dtl_teacher_punctuality);
		introduceTv = (TextView) findViewById(R.id.dtl_teacher_introduce);
		teachAddressTv = (TextView) findViewById(R.id.dtl_teacher_address);
		teachTimeTv = (TextView) findViewById(R.id.dtl_teacher_time);
		teachSubjectTv = (TextView) findViewById(R.id.dtl_teacher_subject);
		teachCommentTv = (TextView) findViewById(R.id.dtl_teacher_comment);
		teacherPhotosTv = (TextView) findViewById(R.id.dtl_teacher_photo_tmp);
		teacherPhotoContainer = (LinearLayout) findViewById(R.id.teacher_photos_container);
		photoItemView = findViewById(R.id.teacher_photos_item_lin);
		// A click on the photo row opens the pager with the whole list; single thumbnails use
		// photoOnclickListener to choose a start position.
		photoItemView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Filling views here rather than in onCreate refreshes the profile whenever the user
		// returns from booking, reviews or the photo pager.
		bundleViewData();
	}

	private String getRightBtnString() {
		// The teacher's work_number is the key for the locally stored follow state.
		boolean isFollowed = TeacherFollowHelp.isFollow(teacherInfo.work_number);
		LogUtils.i(TAG, "isFollowed = " + isFollowed);
		return isFollowed ? getString(R.string.teacher_already_favorite)
				: getString(R.string.teacher_favorite);
	}

	private void followTeacher() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("teacherWorkNumber", teacherInfo.work_number);
		map.put("teacherName", teacherInfo.name);
		// The analytics event is sent before the request, so it is recorded whatever the server
		// answers.
		MobclickAgent.onEvent(this, "Follow",
				map);
		UIUtil.showProgress(this);
		ApiProxy.getApiManager(ITeacherApi.class).likeTeacher(this,
				teacherInfo.work_number,
				new ICallback<TeacherApi.FollowResult>() {
					@Override
					public void onSuccess(TeacherApi.FollowResult baseResult,
							Enum<?> anEnum, AjaxStatus ajaxStatus) {
						UIUtil.disMissProgress();
						// A null result or a false status counts as failure; local follow state
						// changes only on success, so the button label keeps matching the server.
						if (baseResult != null && baseResult.status) {
							TeacherFollowHelp.followedTeacher(teacherInfo);
							updateTitleBar();
							UIUtil.toast(ShowTeacherActivity.this,
									getString(R.string.follow_success));
						} else {
							UIUtil.toast(ShowTeacherActivity.this,
									getString(R.string.follow_fail));
						}
					}

					@Override
					public void onError(int i, String s) {
						// The progress dialog is dismissed on both the success and error paths.
						UIUtil.disMissProgress();
						UIUtil.toastError(ShowTeacherActivity.this, s);
					}
				});
	}

	private void unFollowTeacher() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("teacherWorkNumber", teacherInfo.work_number);
		map.put("teacherName", teacherInfo.name);
		MobclickAgent.onEvent(this, "unFollow",
				map);
		UIUtil.showProgress(this);
		ApiProxy.getApiManager(ITeacherApi.class).unLikeTeacher(this,
				teacherInfo.work_number,
				new ICallback<TeacherApi.FollowResult>() {
					@Override
					public void onSuccess(TeacherApi.FollowResult baseResult,
							Enum<?> anEnum, AjaxStatus ajaxStatus) {
						UIUtil.disMissProgress();
						// Same rule as following: local state is cleared and the label rebuilt
						// only when the server reports success.
						if (baseResult != null && baseResult.status) {
							TeacherFollowHelp.unFollowedTeacher(teacherInfo);
							updateTitleBar();
							UIUtil.toast(ShowTeacherActivity.this,
									getString(R.string.un_follow_success));
						} else {
							UIUtil.toast(ShowTeacherActivity.this,
									getString(R.string.un_follow_fail));
						}
					}

					@Override
					public void onError(int i, String s) {
						UIUtil.disMissProgress();
						UIUtil.toastError(ShowTeacherActivity.this, s);
					}
				});
	}

	private void bundleViewData() {
		// With no teacher, the views keep their layout defaults.
		if (teacherInfo == null) {
			LogUtils.e(TAG, "teacherInfo == null");
		} else {
			ApiProxy.getApiManager(IImageApi.class).loadImage(
					ShowTeacherActivity.this,
					teacherInfo.avatar,
					avatarImg,
					R.drawable.image_avatar_default_student,
					R.drawable.image_avatar_default_student);
			nameTv.setText(teacherInfo.name);
			// A sex value of 1 shows male; any other value shows female.
			genderTv.setText(teacherInfo.sex == 1 ? getString(R.string.gender_male)
					: getString(R.string.gender_female));
			schoolTv.setText(teacherInfo.school);
			// The price number is joined directly to the per-hour suffix string.
			priceTv.setText(teacherInfo.price
					+ getString(R.string.price_per_hour));
			introduceTv.setText(teacherInfo.introduction);
			teachTimeTv.setText(teacherInfo.time_str);
			bundleDataTeacherPhotosView();
			bundleDataTeacherSubView();
			bundleDataTeacherDistrictView();
			bundleDataTeacherExpView();
		}
	}

	private void bundleDataTeacherDistrictView() {
		String districtStr = TeacherHelp.getTeacherDistrict(teacherInfo.district);
		teachAddressTv.setText(districtStr);
	}

	private void bundleDataTeacherSubView() {
		String teachingSubStr = TeacherHelp.getTeachingSubject(teacherInfo.subject);
		teachSubjectTv.setText(teachingSubStr);
	}

	private void bundleDataTeacherExpView() {
		TeacherExp exp = teacherInfo.exp;
		if (exp != null) {
			classTv.setText(getString(R.string.teacher_taught)
					+ exp.teached_periods + getString(R.string.teacher_taught_time));
			// Scores are stored in tenths; for example, 45 is shown as "4.5".
			scoreProfessionTv.setText("" + (exp.score_profession / 10.0f));
			scoreTeachingTv.setText("" + (exp.score_teaching / 10.0f));
			scorePunctualTv.setText("" + (exp.score_punctuality / 10.0f));
			int comment_num = exp.reviewed_number;
			// Counts under 10 get four spaces on each side and larger counts get two. A count of 0
			// also removes the review row's click listener and hides its enter indicator, so an
			// empty review list cannot be opened.
			if (comment_num < 10) {
				if (comment_num == 0) {
					findViewById(R.id.layout_dtl_teacher_comment)
							.setOnClickListener(null);
					findViewById(R.id.dtl_teacher_comment_enter).setVisibility(
							View.INVISIBLE);
				}
				teachCommentTv.setText("    " + comment_num + "    ");
			} else {
				teachCommentTv.setText("  " + comment_num + "  ");
			}
		}
	}

	private void bundleDataTeacherPhotosView() {
		int photoSize = getResources().getDimensionPixelOffset(R.dimen.avatar_normal);
		int margin = getResources().getDimensionPixelOffset(R.dimen.middle_margin);
		// Clearing first is needed because onResume calls this again, and the thumbnails would
		// otherwise pile up.
		teacherPhotoContainer.removeAllViews();
		if (teacherInfo != null) {
			// The caption shows the total photo count, even though at most three thumbnails are
			// drawn.
			teacherPhotosTv.setText(getString(R.string.teacher_photos, photoDataArrayList.size()));
			int i = 0;
			for (String url : photoDataArrayList) {
				// Returning at index 3 caps the strip at three thumbnails; for example, five URLs
				// give thumbnails 0, 1 and 2.
				if (i == 3) {
					return;
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoSize, photoSize);
				// A left margin spaces each thumbnail from the one before it.
				params.setMargins(margin, 0, 0, 0);
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setOnClickListener(photoOnclickListener);
				// The loop index stored as the tag lets photoOnclickListener open the pager at
				// this photo.
				imageView.setTag(i);
				ApiProxy.getApiManager(IImageApi.class).loadImage(
						ShowTeacherActivity.this,
						url + ImageParam.IMAGE_SMALL, imageView, R.drawable.default_image_bg_360, R.drawable.default_image_bg_360);
				teacherPhotoContainer.addView(imageView, params);
				i++;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_book: {
				// Booking needs a logged-in user; with no stored user info, the login screen opens
				// instead.
				UserInfo userInfo = UserAuthHandle.getUserInfo(this);
				if (userInfo == null) {
					LogUtils.e(TAG, "userInfo == null");
					LoginActivity.start(this);
				} else {
					LogUtils.i(TAG, userInfo.toString());
					if (teacherInfo != null) {
						BuyClassTimeActivity.start(ShowTeacherActivity.this,
								teacherInfo);
					}
				}
				break;
			}
			case R.id.layout_dtl_teacher_comment:
				// The review list is started with no extras from this screen.
				startActivity(new Intent(this, CommentListActivity.class));
				break;
			case R.id.teacher_photos_item_lin: {
				// With no photos, a tap on the row does nothing.
				if (!photoDataArrayList.isEmpty()) {
					ImagePagerActivity.start(ShowTeacherActivity.this, photoDataArrayList);
				}
				break;
			}
			case R.id.bar_right_btn:
				if (teacherInfo != null) {
					// Follow state is read again at click time, so the action matches the stored
					// state even if the label is stale.
					boolean isFollowed = TeacherFollowHelp
							.isFollow(teacherInfo.work_number);
					if (isFollowed) {
						unFollowTeacher();
					} else {
						followTeacher();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Splits on commas and keeps empty inner segments; for example, "a,,b" gives ["a", "", "b"],
	 * while null or "" gives an empty list.
	 */
	private ArrayList<String> getPhotosData(String photos) {
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(photos)) {
			String[] photoArray = photos.split(",");
			for (String str : photoArray) {
				list.add(str);
			}
		}
		return list;
	}

	private View.OnClickListener photoOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the boxed index set in bundleDataTeacherPhotosView, so it is 0, 1 or
			// 2.
			int imagePosition = (Integer) v.getTag();
			ImagePagerActivity.start(ShowTeacherActivity.this, photoDataArrayList, imagePosition);
		}
	};
}
