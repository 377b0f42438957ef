/*
 * Shows the registration user agreement. A fixed HTML string is parsed into styled text and placed
 * in one TextView, and a back control hands off to the base activity's back handling. onCreate
 * inflates the layout, applies the status bar setting, then wires the views, so the layout must be
 * set before initView looks any view up.
 */
package com.tordetia.anusualremind.fx.system;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.BaseActivity;

/**
 * The status bar and back behaviour come from BaseActivity through setStatusBarFullTransparent and
 * back. This class only supplies the layout and the agreement content.
 */
public class RegProtocolActivity extends BaseActivity{


    /**
     * Only a click listener is attached, so any View type in the layout works here. The field
     * stays null until initView runs.
     */
    View iv_back;
    /**
     * Receives the parsed agreement text once, in initView. The field is null before that call.
     */
    TextView tv_protocol_txt;



    /**
     * The agreement is kept as HTML so its paragraph and section breaks come from the br tags. The
     * embedded \n characters count as ordinary whitespace to the HTML parser and do not start new
     * lines. The string is never changed at runtime.
     */
    String HTML_TEXT = "<div style=\"padding: 0 2em;font-size: 0.7rem;\">\n" +
            "\n" +
            "      在此特别提醒您（用户）在注册成为用户之前，请认真阅读本《用户协议》（以下简称“协议”），确保您充分理解本协议中各条款。请您审慎阅读并选择接受或不接受本协议。您的注册、登录、使用等行为将视为对本协议的接受，并同意接受本协议各项条款的约束。本协议约定样例软件集团（以下简称“样例”）与用户之间关于“纪念日提醒”软件服务（以下简称“服务“）的权利义务。“用户”是指注册、登录、使用本服务的个人。本协议可由样例随时更新，更新后的协议条款一旦公布即代替原来的协议条款，恕不再另行通知，用户可在本APP中查阅最新版协议条款。在修改协议条款后，如果用户不接受修改后的条款，请立即停止使用喵小瞳提供的服务，用户继续使用服务将被视为接受修改后的协议。\n" +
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
            "      2、本协议的效力、解释及纠纷的解决，适用于中华人民共和国法律。若用户和纪念日提醒之间发生任何纠纷或争议，首先应友好协商解决，协商不成的，用户同意将纠纷或争议提交样例住所地有管辖权的人民法院管辖。<br>\n" +
            "      3、本协议的任何条款无论因何种原因无效或不具可执行性，其余条款仍有效，对双方具有约束力。\n" +
            "      <br><br>\n" +
            "      本《协议》版权由样例所有，样例保留一切对本《协议》解释的权利。<br>\n" +
            "\n" +
            "\n" +
            "      办公地点：示例市示例区示例大厦1层。<br>\n" +
            "      信息保护负责人联系电话:000-00000000。<br>\n" +
            "      <div style=\"text-align: right;\">样例软件集团</div>\n" +
            "\n" +
            "\n" +
            "\n" +
            "    </div>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView. The findViewById calls there search this layout, and they
        // return null without it, so the setOnClickListener call would then fail.
        setContentView(R.layout.ft_system_protocol);
        setStatusBarFullTransparent();
        // The view lookups happen after the layout and status bar setup. Views are wired only
        // after the screen's window configuration is in place.
        initView();
    }

    protected void initView() {
       iv_back =  findViewById(R.id.iv_back);
       tv_protocol_txt = findViewById(R.id.tv_protocol_txt);
       iv_back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
            // Forwards the clicked view to the base activity's back method, which decides how the
            // screen is left.
            back(view);
           }
       });

        // Html.fromHtml converts the markup into a Spanned for display, turning br into line
        // breaks and dropping the raw tags. The conversion repeats on every onCreate, for example
        // after a rotation, because the result is not cached.
        tv_protocol_txt.setText(Html.fromHtml(HTML_TEXT));


    }



}
