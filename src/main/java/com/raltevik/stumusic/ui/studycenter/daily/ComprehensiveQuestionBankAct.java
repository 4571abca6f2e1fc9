/*
 * Shows a question bank screen with three levels. A ViewPager holds three list fragments and is
 * kept in step with a RadioGroup of level tabs and three indicator views, so choosing a tab moves
 * the pager and swiping the pager checks the tab. At start the screen requests answer statistics
 * for the session and shows the right-answer total and two lines of text. The public
 * updateVipStatus and setBankInfo store the membership state and the selected bank. The stored
 * vipStatus and bankId then drive the buy button and the collection and wrong-question buttons,
 * which open other screens with those values.
 */
package com.raltevik.stumusic.ui.studycenter.daily;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.BaseRefreshLoadFragment;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.AnswerInfo;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.me.VipRechargeAct;
import com.raltevik.stumusic.ui.me.adapter.FragmentAdapter;
import com.raltevik.stumusic.ui.studycenter.daily.fragment.AdvancedFragment;
import com.raltevik.stumusic.ui.studycenter.daily.fragment.IntermediateFragment;
import com.raltevik.stumusic.ui.studycenter.daily.fragment.PrimaryFragment;

import java.util.ArrayList;
import java.util.List;

public class ComprehensiveQuestionBankAct extends BaseBackAct implements ViewPager.OnPageChangeListener,View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	@BindView(R.id.rg_exam)
	RadioGroup                       rg_exam;
	@BindView(R.id.rb_type_primary)  RadioButton  rb_type_primary;
	@BindView(R.id.rb_type_intermediate)  RadioButton  rb_type_intermediate;
	@BindView(R.id.rb_type_advanced)  RadioButton  rb_type_advanced;
	@BindView(R.id.tv_price) TextView tv_price;
	@BindView(R.id.tv_num)   TextView tv_num;
	@BindView(R.id.tv_str)   TextView tv_str;
	@BindView(R.id.btn_buy) Button  btn_buy;
	@BindView(R.id.v_retangle_primary)  View v_retangle_primary;
	@BindView(R.id.v_retangle_intermediate)  View v_retangle_intermediate;
	@BindView(R.id.v_retangle_advanced)  View v_retangle_advanced;
	@BindView(R.id.view_pager) ViewPager      view_pager;
	@BindView(R.id.tv_desc) TextView tv_desc;
	/**
	 * Pages are held in tab order: index 0 is primary, 1 is intermediate and 2 is advanced. Both
	 * onPageSelected and onCheckedChanged rely on this order.
	 */
	List<Fragment> fragments;
	/**
	 * The value -1 means no status has been reported yet, and while it stays -1 the buy button
	 * does nothing. Only 1 and 0 change the button and price texts.
	 */
	int vipStatus=-1;
	int type;
	/**
	 * Stays -1 until setBankInfo runs. It is sent as the second list element by both the
	 * collection button and the wrong-question button.
	 */
	int bankId=-1;
	private void initViews(){
		// Binding must happen first, because every later line here that uses a bound field would
		// otherwise find it null.
		ButterKnife.bind(this);
		findViewById(R.id.btn_collection).setOnClickListener(this);
		findViewById(R.id.btn_wrongtitle).setOnClickListener(this);
		rg_exam.setOnCheckedChangeListener(this);
		// A limit of 3 covers the two pages beside any selected page, so all three fragments stay
		// alive while switching.
		view_pager.setOffscreenPageLimit(3);
		fragments=new ArrayList<>();
		PrimaryFragment primaryFragment=new PrimaryFragment();
		fragments.add(primaryFragment);
		IntermediateFragment intermediateFragment=new IntermediateFragment();
		fragments.add(intermediateFragment);
		AdvancedFragment advancedFragment=new AdvancedFragment();
		fragments.add(advancedFragment);
		FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),fragments );
		view_pager.setAdapter(fragmentAdapter);
		view_pager.addOnPageChangeListener(this);
		btn_buy.setOnClickListener(this);
		loadAnswerInfo();
	}

	/**
	 * Requests answer statistics with the session id. On success it shows the right-answer sum
	 * with the 题 suffix and puts the two strings on separate lines. No failure handling is given
	 * here.
	 */
	private void loadAnswerInfo() {
		new ApiClient(this, "https://api.example/api/exer/answerInfo.do").addParam("sessionId", ((MyApp) getApplication()).getSessionId())
				.requestObject(new ObjectCallback<AnswerInfo>() {
					@Override
					public void onSuccess(AnswerInfo answerInfo) {
						tv_num.setText(answerInfo.getRightSum()+"题");
						tv_str.setText(answerInfo.getStr1()+"\n"+answerInfo.getStr2());
					}
				}, null);
	}

	/**
	 * Status 1 shows the renew text and the expiry time, and 0 shows the open text and the
	 * free-answer line. Any other value is stored but leaves both texts as they were.
	 */
	public void updateVipStatus(int vipStatus,String expireTime){
		this.vipStatus=vipStatus;
		if(vipStatus==1){
			btn_buy.setText("续费");
			tv_price.setText("到期时间:"+expireTime);
		}else if (vipStatus==0){
			btn_buy.setText("开通");
			tv_price.setText("VIP免费答题");
		}

	}
	/**
	 * Shows the bank name in tv_desc and stores the bank id that the collection and wrong-question
	 * buttons send.
	 */
	public void setBankInfo(int type,String bankName,int bankId){
		this.type=type;
		tv_desc.setText(bankName);
		this.bankId=bankId;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Each selection calls refreshFromStart on that page, so every fragment in the list must be a
	 * BaseRefreshLoadFragment or the cast throws. Only the matching indicator is then shown and
	 * the matching radio button checked. That check may fire onCheckedChanged, which asks the
	 * pager for the page it is already on.
	 */
	@Override
	public void onPageSelected(int position) {
		((BaseRefreshLoadFragment) fragments.get(position)).refreshFromStart();
		if(position==0){
			v_retangle_primary.setVisibility(View.VISIBLE);
			v_retangle_intermediate.setVisibility(View.INVISIBLE);
			v_retangle_advanced.setVisibility(View.INVISIBLE);
			rb_type_primary.setChecked(true);
		}else if(position==1){
			v_retangle_primary.setVisibility(View.INVISIBLE);
			v_retangle_intermediate.setVisibility(View.VISIBLE);
			v_retangle_advanced.setVisibility(View.INVISIBLE);
			rb_type_intermediate.setChecked(true);
		}else if(position==2){
			v_retangle_primary.setVisibility(View.INVISIBLE);
			v_retangle_intermediate.setVisibility(View.INVISIBLE);
			v_retangle_advanced.setVisibility(View.VISIBLE);
			rb_type_advanced.setChecked(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}


	/**
	 * Mirrors onPageSelected, keyed by radio id. It shows the matching indicator and moves the
	 * pager to index 0, 1 or 2, which then runs onPageSelected for that page.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		 if(i==R.id.rb_type_primary){
			 v_retangle_primary.setVisibility(View.VISIBLE);
			 v_retangle_intermediate.setVisibility(View.INVISIBLE);
			 v_retangle_advanced.setVisibility(View.INVISIBLE);

			 view_pager.setCurrentItem(0);
		 }else if(i==R.id.rb_type_intermediate){
			 v_retangle_primary.setVisibility(View.INVISIBLE);
			 v_retangle_intermediate.setVisibility(View.VISIBLE);
			 v_retangle_advanced.setVisibility(View.INVISIBLE);
			 view_pager.setCurrentItem(1);
		 }else if(i==R.id.rb_type_advanced){
			 v_retangle_primary.setVisibility(View.INVISIBLE);
			 v_retangle_intermediate.setVisibility(View.INVISIBLE);
			 v_retangle_advanced.setVisibility(View.VISIBLE);
			 view_pager.setCurrentItem(2);
		 }
	}

	@Override
	public void onClick(View v) {
		// Both list buttons send a three-integer list under "collectionwrong": 1, then the bank
		// id, then 1 for collections or 2 for wrong questions. With bankId 7 the wrong-question
		// list is [1, 7, 2].
		switch (v.getId()){
			case R.id.btn_collection:
				ArrayList<Integer>collectionType=new ArrayList<>();
				collectionType.add(1);
				collectionType.add(bankId);
				collectionType.add(1);
				Bundle bundlec = new Bundle();
				bundlec.putIntegerArrayList("collectionwrong",collectionType);
				bd.startActivity(CollectionWrongTitleAct.class,bundlec);
				break;
			case R.id.btn_wrongtitle:
				ArrayList<Integer>wrongType=new ArrayList<>();
				wrongType.add(1);
				wrongType.add(bankId);
				wrongType.add(2);
				Bundle bundlew = new Bundle();
				bundlew.putIntegerArrayList("collectionwrong",wrongType);
				bd.startActivity(CollectionWrongTitleAct.class,bundlew);
				break;
			case R.id.btn_buy:
				// The recharge screen opens only once updateVipStatus has set a status other than
				// -1.
				if (vipStatus!=-1){
					bd.startActivity(VipRechargeAct.class);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews binds views from it.
		setContentView(R.layout.act_comprehensive_question_bank);
		createToolbar();
		setTitleText("综合题库");
		initViews();
	}
}
