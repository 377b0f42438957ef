/*
 * Shows a first-run guide of four swipeable pages with a row of indicator dots, under a
 * user-agreement panel that covers it when the activity opens. Declining the agreement closes the
 * activity, and accepting only hides the panel. The ViewPager and the dots stay in step both ways:
 * a swipe reaches setCurrentDot through onPageSelected, and a dot tap moves the pager through
 * onClick. The button on the last page stores a first_open flag of false, opens MainActivity and
 * closes the guide. onDestroy detaches the pages' bitmap images before the activity goes away.
 */
package com.tordetia.anusualremind.fx.start;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.SharedPreferencesUtilStart;
import com.tordetia.anusualremind.fx.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 */
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private List<View> views;//左右滑动的view数组
    private LinearLayout pointLayout;//dot的父布局
    private ImageView[] dots;
    private int currentIndex;//dot目前选中的index
    private View iv_firststart;

    private ViewPagerAdapter adapter;


    /**
     * Layouts of the guide pages, in page order. The last one must contain iv_firststart, and its
     * length also sets how many dots initDots reads.
     */
    private int[] guidePics = {
            R.layout.activity_welcome_guid1,
            R.layout.activity_welcome_guid2,
            R.layout.activity_welcome_guid3,
            R.layout.activity_welcome_guid4
    };


    private Context context;
    private int selectedDotColor_no = 0x1a010101;
    private int selectedDotColor_in = 0xff8b82ff;

    /**
     * The order of steps matters: the pages must be inflated before the adapter is built from the
     * views list, and the dots are read from the content view, so setContentView must come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);
        context = this;
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19), so older devices keep the
        // normal status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pointLayout = (LinearLayout) findViewById(R.id.pointLayout);
        views = new ArrayList<View>();

        rl_protocol=findViewById(R.id.rl_protocol);
        tv_protocol_txt=(TextView)findViewById(R.id.tv_protocol_txt);
        tv_cancel=findViewById(R.id.tv_cancel);
        tv_enter=findViewById(R.id.tv_enter);
        initGuidePage();
        setViewPagerAdapter();
        initDots();



        // The agreement panel is shown each time this activity is created, on top of the guide,
        // and it stays until one of its two buttons is tapped.
        rl_protocol.setVisibility(View.VISIBLE);

        // HTML_TEXT is an instance field, so it is already set when onCreate runs. Html.fromHtml
        // turns its br tags into line breaks for the TextView.
        tv_protocol_txt.setText(Html.fromHtml(HTML_TEXT));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the activity without writing first_open, so the guide is not
                // marked as finished.
                finish();
            }
        });
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting only hides the panel. Nothing is stored here, so the agreement is
                // shown again the next time this activity is created.
                rl_protocol.setVisibility(View.GONE);

            }
        });
    }

    View rl_protocol;
    TextView tv_protocol_txt;
    View tv_cancel;
    View tv_enter;

    /**
     * 初始化引导页
     */
    private void initGuidePage() {
        //加载ViewPager中的数据集合

        for (int i = 0; i < guidePics.length; ++i) {
            // Each page is inflated without a parent, so it is not attached to any view here.
            View v = LayoutInflater.from(context).inflate(guidePics[i], null);
            // Only the last page carries the start button. Its String tag "start" is what lets
            // onClick tell it apart from the dots, which carry Integer tags.
            if (i == guidePics.length - 1) {
                iv_firststart = v.findViewById(R.id.iv_firststart);
                iv_firststart.setTag("start");
                iv_firststart.setOnClickListener(this);
            }
            views.add(v);
        }
    }

    /**
     * 设置ViewPoger的adapter,并设置ViewPager的滑动监听事件
     */
    private void setViewPagerAdapter() {
        adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // The activity itself gets the page events. Only onPageSelected does any work, keeping the
        // dots in step with swipes.
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 初始化与引导页数量相同的dot
     */
    private void initDots() {
        // pointLayout must have at least guidePics.length children. A missing child makes
        // getChildAt return null, and setSelected then throws.
        dots = new ImageView[guidePics.length];
        //遍历pointLayout中的dot，设置对应索引dot的setTag和onclickListener,并把得到的dot加入dots数组
        for (int i = 0; i < guidePics.length; ++i) {
            dots[i] = (ImageView) pointLayout.getChildAt(i);
            dots[i].setSelected(false);
            dots[i].setOnClickListener(this);
            dots[i].setTag(i);
        }

        Log.e("welcom", "position111111111:" + currentIndex + "  " + currentIndex);
        // The pager starts on page 0, so dot 0 is marked as selected to match.
        currentIndex = 0;
        dots[currentIndex].setSelected(true);
    }

    /**
     * 以下方法必须重写
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * 实现OnClickListener接口的方法，当按钮被点击时会调用此方法的逻辑
     */
    @Override
    public void onClick(View v) {
        // The tags tell the two sources apart. The start button's String tag matches here, while a
        // dot's Integer tag never equals the String "start", so dots fall through to the cast
        // below.
        if (v.getTag().equals("start")) {
            enterToLoginActivity();
            return;
        }
        // Example: tapping dot 2 while on page 0 moves the pager to page 2 and makes dot 2 the
        // selected one.
        int position = (Integer) v.getTag();
        setCurrentView(position);
        setCurrentDot(position);
    }

    /**
     * 当dot被点击时设置ViewPoger切换到对应view
     */
    private void setCurrentView(int position) {
        // Indexes outside 0 to guidePics.length - 1 are ignored and the current page stays.
        if (position < 0 || position > guidePics.length - 1) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Can be called twice for one change. After a dot tap, setCurrentItem also fires
     * onPageSelected with the same position. Once currentIndex equals position, the guard below
     * makes the second call do nothing.
     */
    private void setCurrentDot(int position) {
        // Without the equality check, a call for the current dot would select it and then deselect
        // the same dot, leaving no dot lit.
        if (position < 0 || position > guidePics.length || currentIndex == position) {
            return;
        }
        // The new dot is selected before the old one is cleared, and currentIndex is updated last,
        // because the clearing step uses the old index.
        dots[position].setSelected(true);
        dots[currentIndex].setSelected(false);
        currentIndex = position;
    }


    /**
     * 点击按钮进入应用界面
     */
    private void enterToLoginActivity() {
        // The flag is written before MainActivity starts, so it is already saved when the next
        // screen opens.
        SharedPreferencesUtilStart.setBoolean(this, "first_open", false);
        Intent intent = new Intent(context, MainActivity.class);
        // The extra start_from = 1 is passed along for MainActivity to read.
        intent.putExtra("start_from", 1);
        startActivity(intent);
        finish();
        // Called after startActivity and finish, it replaces the default transition with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {

        // The check uses the literal 4, which matches the four entries in guidePics. Each page's
        // root must be a ViewGroup whose first child is an ImageView, or the casts below throw.
        if (views != null && views.size() == 4) {

            ViewGroup group = (ViewGroup) views.get(0);
            ImageView iv = (ImageView) group.getChildAt(0);
            releaseImageViewResouce(group, iv);
            // After the image is handled, all remaining children of the page root are removed as
            // well.
            group.removeAllViews();

            ViewGroup g1 = (ViewGroup) views.get(1);
            ImageView i1 = (ImageView) g1.getChildAt(0);
            releaseImageViewResouce(g1, i1);
            g1.removeAllViews();

            ViewGroup g2 = (ViewGroup) views.get(2);
            ImageView i2 = (ImageView) g2.getChildAt(0);
            releaseImageViewResouce(g2, i2);
            g2.removeAllViews();

            ViewGroup g3 = (ViewGroup) views.get(3);
            ImageView i3 = (ImageView) g3.getChildAt(0);
            releaseImageViewResouce(g3, i3);
            g3.removeAllViews();

            views.clear();
            // Setting views to null drops the activity's last reference to the page views.
            views = null;

            // System.gc only asks the runtime for a collection; it does not force one.
            System.gc();
        }

        super.onDestroy();
    }

    /**
     * Works only on BitmapDrawables. If the bitmap is already recycled or null, the drawable is
     * left in place, but the ImageView is still removed from vp. Example: an image whose bitmap
     * was already recycled keeps its drawable and is detached.
     */
    public void releaseImageViewResouce(ViewGroup vp, ImageView imageView) {
        // Only BitmapDrawables are cleared and detached. Any other drawable stays attached to its
        // parent.
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The bitmap may be shared through the resource cache, so it is only cleared from the view.
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageDrawable(null);
            }

            if (vp != null && imageView != null) {
                // The ImageView is detached from its parent after its drawable is cleared.
                vp.removeView(imageView);
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng MobclickAgent onResume and onPause calls are paired in the matching lifecycle
        // methods so the analytics library can track this screen's visits.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The agreement markup shown in tv_protocol_txt. Paragraphs and numbered clauses are separated
     * with br tags, since the newline characters in the string do not produce line breaks in the
     * parsed HTML.
     */
    String HTML_TEXT = "<div style=\"padding: 0 2em;" +
            "font-size: 0.7rem;" +
            "\">" +
            "\n\n" +
            "      在此特别提醒您（用户）在注册成为用户之前，请认真阅读本《用户协议》（以下简称“协议”），确保您充分理解本协议中各条款。请您审慎阅读并选择接受或不接受本协议。您的注册、登录、使用等行为将视为对本协议的接受，并同意接受本协议各项条款的约束。本协议约定示例网络集团（以下简称“示例”）与用户之间关于“纪念日提醒”软件服务（以下简称“服务“）的权利义务。“用户”是指注册、登录、使用本服务的个人。本协议可由示例随时更新，更新后的协议条款一旦公布即代替原来的协议条款，恕不再另行通知，用户可在本APP中查阅最新版协议条款。在修改协议条款后，如果用户不接受修改后的条款，请立即停止使用喵小瞳提供的服务，用户继续使用服务将被视为接受修改后的协议。\n" +
            "      <br><br>\n" +
            "      一、账号注册<br>\n" +
            "      1、用户在使用本服务前需要注册一个“纪念日提醒”账号。“纪念日提醒”账号应当使用手机号码绑定注册，请用户使用尚未与“纪念日提醒”账号绑定的手机号码，以及未被服务根据本协议封禁的手机号码注册“纪念日提醒”账号。服务可以根据用户需求或产品需要对账号注册和绑定的方式进行变更，而无须事先通知用户。<br>\n" +
            "      2、用户注册时应当授权纪念日提醒及使用其个人信息方可成功注册“纪念日提醒”账号。故用户完成注册即表明用户同意服务提取、公开及使用用户的信息。<br>\n" +
            "      3、鉴于“纪念日提醒”账号的绑定注册方式，您同意服务在注册时将允许您的手机号码及手机设备识别码等信息用于注册。<br>\n" +
            "      4、在用户注册及使用本服务时，纪念日提醒需要搜集能识别用户身份的个人信息以便服务可以在必要时联系用户，或为用户提供更好的使用体验。纪念日提醒搜集的信息包括但不限于用户的姓名、地址；纪念日提醒同意对这些信息的使用将受限于第三条用户个人隐私信息保护的约束。<br>\n" +
            "      <br><br>\n" +
            "      二、用户个人隐私信息保护<br>\n" +
            "      1、如果纪念日提醒发现或收到他人举报或投诉用户违反本协议约定的，纪念日提醒有权不经通知随时对相关内容，包括但不限于用户资料、发贴记录进行审查、删除，并视情节轻重对违规账号处以包括但不限于警告、账号封禁、设备封禁、功能封禁的处罚，且通知用户处理结果。<br>\n" +
            "      2、因违反用户协议被封禁的用户，可以自行与纪念日提醒联系。其中，被实施功能封禁的用户会在封禁期届满后自动恢复被封禁功能。被封禁用户可提交申诉，纪念日提醒将对申诉进行审查，并自行合理判断决定是否变更处罚措施。<br>\n" +
            "      3、用户理解并同意，纪念日提醒有权依合理判断对违反有关法律法规或本协议规定的行为进行处罚，对违法违规的任何用户采取适当的法律行动，并依据法律法规保存有关信息向有关部门报告等，用户应承担由此而产生的一切法律责任。<br>\n" +
            "      4、用户理解并同意，因用户违反本协议约定，导致或产生的任何第三方主张的任何索赔、要求或损失，包括合理的律师费，用户应当赔偿纪念日提醒与合作公司、关联公司，并使之免受损害。\n" +
            "      <br><br>\n" +
            "      三、用户发布内容规范<br>\n" +
            "      1、本条所述内容是指用户使用服务的过程中所制作、上载、复制、发布、传播的任何内容，包括但不限于账号头像、名称、用户说明等注册信息及认证资料，或文字、语音、图片、视频、图文等发送、回复或自动回复消息和相关链接页面，以及其他使用账号或本服务所产生的内容。<br>\n" +
            "      2、用户不得利用“纪念日提醒”账号或本服务制作、上载、复制、发布、传播如下法律、法规和政策禁止的内容：<br>\n" +
            "      (1) 反对宪法所确定的基本原则的；<br>\n" +
            "      (2) 危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；<br>\n" +
            "      (3) 损害国家荣誉和利益的；<br>\n" +
            "      (4) 煽动民族仇恨、民族歧视，破坏民族团结的；<br>\n" +
            "      (5) 破坏国家宗教政策，宣扬邪教和封建迷信的；<br>\n" +
            "      (6) 散布谣言，扰乱社会秩序，破坏社会稳定的；<br>\n" +
            "      (7) 散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；<br>\n" +
            "      (8) 侮辱或者诽谤他人，侵害他人合法权益的；<br>\n" +
            "      (9) 含有法律、行政法规禁止的其他内容的信息。<br>\n" +
            "      3、用户不得利用“纪念日提醒”账号或本服务制作、上载、复制、发布、传播如下干扰“服务”正常运营，以及侵犯其他用户或第三方合法权益的内容：<br>\n" +
            "      (1) 含有任何性或性暗示的；<br>\n" +
            "      (2) 含有辱骂、恐吓、威胁内容的；<br>\n" +
            "      (3) 含有骚扰、垃圾广告、恶意信息、诱骗信息的；<br>\n" +
            "      (4) 涉及他人隐私、个人信息或资料的；<br>\n" +
            "      (5) 侵害他人名誉权、肖像权、知识产权、商业秘密等合法权利的；<br>\n" +
            "      (6) 含有其他干扰本服务正常运营和侵犯其他用户或第三方合法权益内容的信息。\n" +
            "      <br><br>\n" +
            "      四、使用规则<br>\n" +
            "      1、用户在本服务中或通过本服务所传送、发布的任何内容并不反映或代表，也不得被视为反映或代表纪念日提醒的观点、立场或政策，纪念日提醒对此不承担任何责任。<br>\n" +
            "      2、用户不得利用“纪念日提醒”账号或本服务进行如下行为：<br>\n" +
            "      (1) 提交、发布虚假信息，或盗用他人头像或资料，冒充、利用他人名义的；<br>\n" +
            "      (2) 强制、诱导其他用户关注、点击链接页面或分享信息的；<br>\n" +
            "      (3) 虚构事实、隐瞒真相以误导、欺骗他人的；<br>\n" +
            "      (4) 利用技术手段批量建立虚假账号的；<br>\n" +
            "      (5) 利用“纪念日提醒”账号或本服务从事任何违法犯罪活动的；<br>\n" +
            "      (6) 制作、发布与以上行为相关的方法、工具，或对此类方法、工具进行运营或传播，无论这些行为是否为商业目的；<br>\n" +
            "      (7) 其他违反法律法规规定、侵犯其他用户合法权益、干扰“纪念日提醒”正常运营或服务未明示授权的行为。<br>\n" +
            "      3、用户须对利用“纪念日提醒”账号或本服务传送信息的真实性、合法性、无害性、准确性、有效性等全权负责，与用户所传播的信息相关的任何法律责任由用户自行承担，与纪念日提醒无关。\n" +
            "      如因此给纪念日提醒或第三方造成损害的，用户应当依法予以赔偿。<br>\n" +
            "      4、纪念日提醒提供的服务中可能包括广告，用户同意在使用过程中显示纪念日提醒和第三方供应商、合作伙伴提供的广告。除法律法规明确规定外，用户应自行对依该广告信息进行的交易负责，\n" +
            "      对用户因依该广告信息进行的交易或前述广告商提供的内容而遭受的损失或损害，纪念日提醒不承担任何责任。\n" +
            "      <br><br>\n" +
            "      五、其他<br>\n" +
            "      1、纪念日提醒郑重提醒用户注意本协议中免除纪念日提醒责任和限制用户权利的条款，请用户仔细阅读，自主考虑风险。未成年人应在法定监护人的陪同下阅读本协议。<br>\n" +
            "      2、本协议的效力、解释及纠纷的解决，适用于中华人民共和国法律。若用户和纪念日提醒之间发生任何纠纷或争议，首先应友好协商解决，协商不成的，用户同意将纠纷或争议提交示例住所地有管辖权的人民法院管辖。<br>\n" +
            "      3、本协议的任何条款无论因何种原因无效或不具可执行性，其余条款仍有效，对双方具有约束力。\n" +
            "      <br><br>\n" +
            "      本《协议》版权由示例所有，示例保留一切对本《协议》解释的权利。<br>\n" + "\n\n" +
            "      办公地点：示例市示例区示例大厦1层。<br>\n" +
            "      信息保护负责人联系电话:000-00000000。<br>\n" +
            "      <div style=\"text-align: right;\">示例网络集团</div>\n" +
            "\n\n\n" +
            "    </div>";
}
