/*
 * Shows the user agreement and privacy terms in a WebView with agree and disagree buttons.
 * onCreate sets window features, inflates the layout, then calls findView, setListener and
 * setWebView in that order. findView sizes the WebView from the screen metrics in RequestHead, and
 * setListener routes both buttons' clicks and touches back to this activity. Agreeing opens
 * UserRegister, sets result code 1 and closes this screen; disagreeing just closes it. Touch
 * events swap each button between its pressed and normal drawable, and the click still goes
 * through afterwards.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvabex.YGHelpTools.RequestHead;

/*
 * 免责条款部分
 * 一些关于用户的协议声明
 */

public class Exemption extends Activity implements OnClickListener, OnTouchListener{
	/**
	 * These fields are assigned only in findView, so setListener and setWebView would hit null
	 * references if they ran before it.
	 */
	Button button_Agree,button_DisAgree;
	WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling this
		// after the layout is inflated throws a runtime exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.exemption);
		
		// The order matters: findView fills the fields that the next two calls use.
		findView();
		setListener();
		setWebView();
	}
	
	private void findView() {
		button_Agree = (Button)findViewById(R.id.exemption_btn_agree);
		button_DisAgree = (Button)findViewById(R.id.exemption_btn_disagree);
		webview = (WebView)findViewById(R.id.exemption_webview);
		// The width is integer math done left to right, so the division truncates before the
		// multiply. With WINDOWS_WIDTH 720: 720/32 = 22, and 22*27 = 594 pixels, not 607.5. The
		// height subtracts 169 density-scaled units from the screen height, then truncates to int.
		// With height 1280 and density 2.0, that gives 1280 - 338 = 942. LinearLayout.LayoutParams
		// only take effect if the WebView's parent in the layout is a LinearLayout.
		LinearLayout.LayoutParams parama = new LinearLayout.LayoutParams(RequestHead.WINDOWS_WIDTH/32*27, (int)((RequestHead.WINDOWS_HEIGHT)-(RequestHead.WINDOWS_DENSITY*169)));
		webview.setLayoutParams(parama);
	}

	/**
	 * One listener instance serves both buttons. onClick and onTouch tell them apart by view id,
	 * so any new button also needs a case in both switches.
	 */
	private void setListener() {
		// Click listeners decide navigation; the touch listeners below only change the look of the
		// buttons.
		button_Agree.setOnClickListener(this);
		button_DisAgree.setOnClickListener(this);
		
		button_Agree.setOnTouchListener(this);
		button_DisAgree.setOnTouchListener(this);
	}

	/*
	 * 加载协议
	 */
	private void setWebView() {
		// The whole agreement is built as one inline HTML string with no external files or network
		// access. Editing the terms means editing this literal, and each paragraph is a separate
		// <p> element.
		String exemption = "<html><body>"
				+"<p><strong>示范软件用户条款 </strong></p>"
				+"<p><strong>隐私保护条款 </strong></p>"
				+"<p>1 <strong>非个人信息 </strong></p>"
				+"<p>1.1 手机软件和网站（以下称本产品）将通过您的设备和软件来收集非个人化的信息，例如您的浏览器性质、操作系统种类、IP地址、手机终端类型等，以优化在您设备屏幕上显示。通过收集上述信息，我们亦进行业务统计。 </p>"
				+"<p>1.2 这些无关个人身份的信息能帮助我们辨别产品的推广的用户区域分布，并针对重点区域提供更为人性化和属地化的信息服务。此外，我们也可能将这些信息披露给我们的广告客户，使客户知道广告投放的重点区域和效果。 </p>"
				+"<p>2 <strong>个人资料 </strong></p>"
				+"<p>2.1 当您在产品（手机软件和网站）进行用户注册登记、在线咨询、信息分享等活动时，在您的同意及确认下，本产品将通过注册表格、提问表格等形式要求您提供一些个人资料。这些个人资料包括： </p>"
				+"<p>1 个人识别资料：如昵称、姓名、性别、年龄、出生日期、身份证号码（或护照号码）、电话、通信地址、住址、电子邮件地址等。 </p>"
				+"<p>2 个人背景：职业、教育程度、收入状况、婚姻、家庭状况。</p>"
				+"<p>2.2 请了解，在未经您同意及确认之前，本产品不会将您为参加本产品之服务所提供的资料利用于其它目的。惟按规定应政府及法律要求披露时不在此限。 </p>"
				+"<p>2.3 本产品收集这类关于个人身份的信息主要是为了其用户能够更容易和更满意地使用我们的健康服务。我们的目标是向所有的用户提供便利的、满意的的健康服务。而这些个人信息有助于我们提升我们的服务水平。 </p>"
				+"<p>2.4 所有的用户和访问者应该知道，当他们在微博、用户评论等其他网上公开场合披露其个人身份信息，该等信息可能会被他人收集并用来向他们发送未经邀约的电子邮件。 </p>"
				+"<p>2.5 本产品通过合法途径从商业伙伴处取得的用户个人资料。 </p>"
				+"<p>2.6 用户名和昵称的注册与使用应符合网络道德，遵守中华人民共和国的相关法律法规。 </p>"
				+"<p>2.7 用户名和昵称中不能含有威胁、猥亵、漫骂、非法、侵害他人权益等有争议性的文字。 </p>"
				+"<p>2.8 请慎重并避免发出包带有个人电话、QQ、MSN、电子邮箱等联系方式的内容，由此出现被扰或其他伤害行为责任自负。 </p>"
				+"<p>3 <strong>信息安全 </strong></p>"
				+"<p>3.1 为服务用户的目的，本产品可能通过使用您的个人信息，向您提供服务，包括但不限于向您发出活动和服务信息等。您未在通知规定的时间内主动明示反对，本产品将推定您已同意。惟在其后您仍然有权，请求停止使用。 </p>"
				+"<p>3.2 本网站将对您所提供的资料进行严格的管理及保护，本网站将使用相应的技术，防止您的个人资料丢失、被盗用或遭篡改。 </p>"
				+"<p>4 <strong>用户权利 </strong></p>"
				+"<p>4.1 您对于自己的个人资料享有以下权利： 随时查询、修改、删除、暂停的权利。 </p>"
				+"<p>4.2 产品为其用户提供的各项活动或调查，为了确认用户身份，我们通常要求申请者在联系方法(通讯地址和电话)之外，还要求用户填写健康情况等资料。此类信息被网站用来累积其用户的数据。如果用户不想提供所要求的信息和参加活动，这完全是用户的决定。</p>"
				+"<p>4.3 用户是唯一对自己的密码、支付密码及其他帐户信息负有保密责任的人。当你在线时，请小心和负责。</p>"
				+"<p>5 <strong>信息使用 </strong></p>"
				+"<p>本产品惟在符合下列条件之一，方对收集之个人资料进行必要范围以外之利用： </p>"
				+"<p>5.1 已取得您的同意。 </p>"
				+"<p>5.2 为免除您在生命、身体或财产方面之急迫危险。 </p>"
				+"<p>5.3 根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露。 </p>"
				+"<p>5.4 为增进公共利益，且无害于您的重大利益。</p>"
				+"<p>5.5 为提供你所要求的产品和服务，而必须和第三方分享您的个人信息。 </p>"
				+"<p>5.6 如果您出现违反中国有关法律或者网站政策的情况，需要向第三方披露。</p>"
				+"<p>5.7 任何单位或个人认为网站的内容可能涉嫌侵犯其合法权益，应该及时向本产品书面反馈，并提供身份证明、权属证明及详细侵权情况证明，在收到上述法律文件后，网站将会尽快移除被控侵权内容。 </p>"
				+"<p>6. <strong>免责 </strong>：除上述之规定属免责外，下列情况时本网站亦毋需承担任何责任：</p>"
				+"<p>6.1 由于您将用户密码或支付密码告知他人或与他人共享注册帐户，由此导致的任何个人资料泄露。</p>"
				+"<p>6.2 任何由于计算机问题、黑客政击、计算机病毒侵入或发作、因政府管制而造成的暂时性关闭等影响网络正常经营之不可抗力而造成的个人资料泄露、丢失、被盗用或被窜改等。 </p>"
				+"<p>6.3 网站的网页上有与其他网站网页的链接，包括网页上的广告。网站对其他任何网站的内容、隐私政策或运营，或经营这些网站的公司的行为概不负责。在向这些与网站链接的网站提供个人信息之前，请查阅它们的隐私政策。 </p>"
				+"<p>6.4 由于与本网站链接的其它网站所造成之个人资料泄露及由此而导致的任何法律争议和后果。 </p>"
				+"<p>6.5 本网站之保护隐私声明的修改及更新权均属于网站。 </p>"
				+"<p>用户注册协议： </p>"
				+"<p>1. <strong>总则 </strong></p>"
				+"<p>1.1 本协议中的网站指www.demoapp.example,www.demoapp-cn.example，亦包括手机软件示范应用。网站的所有权和运营权，手机软件示范应用均归示范软件公司所有。 以下简称网站和手机软件示范应用为本产品。 </p>"
				+"<p>1.2 本注册协议在于：规范产品和产品的使用者（以下简称：用户）之间的业务关系，保护用户和产品双方的权益。 </p>"
				+"<p>1.3 本产品为广大用户提供全面的健康管理服务，为充分保护用户对于网站提供各项服务的知情权，网站就其提供的各项服务的相关性、有效性以及限制性提供以下注册条款。在用户使用以及购买网站提供服务之前，用户需详细阅读并接受网站注册协议，否则网站将无法为用户提供该协议中规定的服务。 </p>"
				+"<p>1.4 用户应当同意本协议的全部条款，方能按系统提示完成全部注册程序、回答程序、享受健康管理信息服务及其他健康服务程序。用户在进行注册程序过程中，根据声音、文字或图形提示完成表示“同意”的操作，即表示本人完全接受本协议项下的全部条款。 </p>"
				+"<p>1.5 用户在网站提问、回答、搜索、享受医疗健康信息及其他健康服务，即代表用户已经同意本注册协议。 </p>"
				+"<p>本注册条款适用于本产品提供的各种服务，但当您使用网站某一特定服务时，如该服务另有单独的服务条款、指引或规则，您应遵守本注册条款及本产品随时公布的与该服务相关的服务条款、指引或规则等。前述所有的指引和规则，均构成本注册条款的一部分。除非本注册条款另有其他明示规定，新推出的产品或服务、增加或强化目前本服务的任何新功能，均受到本注册条款之规范。</p>"
				+"<p>2 ． <strong>注册条款的确认和接纳 </strong></p>"
				+"<p>网站所提供的服务将完全按照其发布的章程、服务条款和操作规则严格执行。用户需完全同意所有注册条款并完成注册程序，才能成为网站的正式用户。用户在网站提问、回答、搜索、使用健康管理信息及其他健康服务，即代表用户知晓并完全同意所有注册条款。</p>"
				+"<p>3 ． <strong>服务简介 </strong></p>"
				+"<p>示范软件公司运用自己的操作系统通过互联网和移动互联网为用户提供信息服务，并承担服务条款和入网协议中对用户责任和义务。用户必须： </p>"
				+"<p>3.1 自行配备上网所需的设备及承担上网费用。 </p>"
				+"<p>3.2 用户应同意 提供详尽、真实和准确的个人资料，并对个人资料不断进行及时的更新。</p>"
				+"<p>3.3 网站会员注册协议中规定的会员的其他责任和义务。 </p>"
				+"<p>如果用户所提供的资料包含不正确的信息，本产品保留中止为该用户提供网络服务的权利。用户在享有本产品提供的各种服务的同时，同意接受本产品提供的其他各类信息服务。</p>"
				+"<p>4 ． <strong>注册条款的修改 </strong></p>"
				+"<p>网站在必要时将修改注册条款，届时将在用户界面提示修改内容，如果用户不同意所作的修改，可以主动取消获得的网络服务。如果用户继续享有网站提供的服务，则被视为接受注册条款变动。当发生有关争议时，以最新的注册协议为准。</p>"
				+"<p>5 ． <strong>服务暂停、变更与中止条款 </strong></p>"
				+"<p>5.1 鉴于网络服务的特殊性，用户同意网站有权随时变更、中断或终止部分或全部的信息服务（包括收费服务）。如变更、中断或终止的网络服务属于免费网络服务，本产品无需通知用户，也无需对任何用户或任何第三方承担任何责任；如变更、中断或终止的服务属于收费服务，网站应当在变更、中断或终止之前事先通知用户，并应向受影响的用户提供等值的替代性的收费服务，如用户不愿意接受替代性的收费网络服务，就该用户已经向网站支付的服务费，网站应当按照该用户实际使用相应收费网络服务的情况扣除相应服务费之后将剩余的服务费退还给该用户。  </p>"
				+"<p>5.2 本产品需要定期或不定期地对提供网络服务的平台或相关的设备进行检修或者维护，如因此类情况而造成收费网络服务在合理时间内的中断，网站无需为此承担任何责任，但网站应尽可能事先进行通告 。 </p>"
				+"<p>5.3 如发生下列任何一种情形，网站有权随时中断或终止向用户提供本协议项下的网络服务（包括收费网络服务）而无需对用户或任何第三方承担任何责任： </p>"
				+"<p>1 、用户提供的个人资料不真实。 </p>"
				+"<p>2 、用户违反本协议中规定的使用规则。 </p>"
				+"<p>3 、用户在使用收费网络服务时未按规定向网站支付相应的服务费。 </p>"
				+"<p>4 、用户提交的内容和注册信息违反国家的法律法规。 </p>"
				+"<p>6 ． <strong>用户隐私制度 </strong></p>"
				+"<p>6.1 尊重用户隐私是示范软件公司的一项基本政策。示范软件公司将对用户资料实行保密，承诺一定不会在未经合法用户授权时公开、编辑或透露其注册资料及保存在网站中的非公开内容，但用户可以授权示范软件公司向第三方公开或透露相关注册的用户信息。 </p>"
				+"<p>6.2 有法律许可要求或示范软件公司在诚信的基础上认为，透露这些信息在以下四种情况是必要的： </p>"
				+"<p>1 、遵守有关法律规定，遵从示范软件公司的合法服务程序。 </p>"
				+"<p>2 、保持维护放心医苑网、有问必答网、放心全搜网的商标所有权。 </p>"
				+"<p>3 、在紧急情况下竭力维护用户个人和社会大众的隐私安全。 </p>"
				+"<p>4 、符合其他相关的要求。</p>"
				+"<p>7 ． <strong>用户帐号、密码、支付密码和安全性 </strong></p>"
				+"<p>用户注册必须遵守《关于会员用户名和个人形象照片的规定》。用户一旦注册成功，成为网站的合法用户，将得到一个用户名、密码。另外，每个用户都要对以其用户名进行的所有活动和事件负责。您可随时根据指示改变您的密码。用户若发现任何非法使用用户帐号或存在安全漏洞的情况，请立即通告示范软件公司。 如用户注册的免费网络服务的帐号在任何连续365日内未实际使用，或者用户注册的收费网络服务的帐号在其订购的收费网络服务的服务期满之后连续180日内未实际使用，则网站有权删除该帐号并停止为该用户提供相关的网络服务。  </p>"
				+"<p>8 ． <strong>拒绝提供担保 </strong></p>"
				+"<p>8.1 用户个人对网络服务的使用承担风险。 </p>"
				+"<p>8.2 示范软件公司对此不作任何类型的担保，不论是明确的或隐含的，但是不对商业性的隐含担保、特定目的和不违反规定的适当担保作限制。 </p>"
				+"<p>8.3 示范软件公司不担保服务一定能满足用户的要求，也不担保服务不会受中断，对服务的及时性，安全性，出错发生都不作担保。 </p>"
				+"<p>8.4 示范软件公司对产品发布的内容仅供健康饮食和基础养生使用，其仅为提高生活品质服务，并且不作为任何医疗手段对任何疾病承诺有治疗作用，并不对用户承担任何医疗责任。 </p>"
				+"<p>9 ． <strong>有限责任 </strong></p>"
				+"<p>示范软件公司对任何直接、间接、偶然、特殊及继起的损害不负责任，这些损害可能来自：不正当使用网络服务，在网上购买商品或进行同类型服务，在网上进行交易，非法使用网络服务或用户传送的息有所变动。这些行为都有可能会导致示范软件公司的形象受损，所以示范软件公司事先提出这种损害的可能性。因发生如火灾、水灾、暴动、骚乱、战争、自然灾害等不可抗拒事故，示范软件公司所不能控制的时间而影响网站提供服务，示范软件公司无须承担任何责任。 </p>"
				+"<p>10 ． <strong>对用户信息的存储和限制 </strong></p>"
				+"<p>网站不对用户所发布信息的删除或储存失败负责。示范软件公司有判定用户的行为是否符合本公司注册条款、服务条款的要求和精神的保留权利，如果用户违背了注册条款或服务条款，则中断会员用户服务的帐号。 </p>"
				+"<p>11 ． <strong>用户管理 </strong></p>"
				+"<p>11.1 用户单独承担发布内容的责任。用户对服务的使用是根据所有适用于网站的国家法律、地方法律和国际法律标准的。用户必须遵循。 </p>"
				+"<p>11.2 从中国境内向外传输技术性资料时必须符合中国有关法规。 </p>"
				+"<p>11.3 使用信息服务不作非法用途。 </p>"
				+"<p>11.4 不干扰或混乱信息服务。</p>"
				+"<p>11.5 遵守所有使用网络服务的网络协议、规定、程序和惯例。用户须承诺不传输任何非法的、骚扰性的、中伤他人的、辱骂性的、恐吓性的、伤害性的、庸俗的，淫秽等信息资料。另外，用户也不能传输任何教唆他人构成犯罪行为的资料；不能传输助长国内不利条件和涉及国家安全的资料；不能传输任何不符合当地法规、国家法律和国际法律的资料。未经许可而非法进入其它电脑系统是禁止的。 </p>"
				+"<p>凡符合下列任何情况的言论都将被删除 </p>"
				+"<p>　　 （ 1 ）任何不基于事实、虚构、编造及无亲身经历的言论</p>"
				+"<p>　　 （ 2 ）任何涉及政治及性别、种族、地区等歧视性语言或不良语言，包括不限于恶意评价国家现行制度，破坏社会公共秩序，宣传迷信活动和邪教组织</p>"
				+"<p>　　 （ 3 ） 带有威胁、猥亵、漫骂、非法及带有人身攻击之言论，包括不限于诽谤他人，散布虚假信息，侵犯他人隐私权等其他合法权益，损害社会团体或组织的名誉 </p>"
				+"<p>　　 （ 4 ）含有色情、暴力、恐怖内容，包括不限于传播描述色情内容，详细描写暴力行为过程和身心体验，详细描写恐怖事件和主观感受，恐吓他人</p>"
				+"<p>　　 （ 5 ）含有违背伦理道德内容，包括不限于包含违反社会公共道德的内容 </p>"
				+"<p>　　 （ 6 ）具有恶意、无聊和灌水性质，包括不限于内容过于简单，述于恶意、无聊、灌水范畴的讨论式内容，内容包含有严重影响网友浏览的内容或格式，短时间内多次重复的发表，同一内容向多个医生页面发表，明显抄袭复制他人内容 </p>"
				+"<p>　　 （ 7 ）涉及违法犯罪的内容，包括不限于宣扬行贿受贿，行骗欺诈，其他违反我国法律法规的行为 </p>"
				+"<p>　　 （ 8 ）其他示范应用认为不恰当的情况</p>"
				+"<p>11.6 若用户的行为不符合以上提到的服务条款，示范软件公司将做出独立判断立即停止用户服务帐号的服务。用户需对自己在网上的行为承担法律责任。用户若在网站上散布和传播反动、色情或其他违反国家法律的信息，网站的系统记录有可能作为用户违反法律的证据。 </p>"
				+"<p>12 ． <strong>保障 </strong></p>"
				+"<p>用户同意保障和维护网站全体成员的利益，负责支付由用户使用超出服务范围引起的律师费用，违反注册条款或服务条款的损害补偿费用等。 </p>"
				+"<p>13 ． <strong>结束服务 </strong></p>"
				+"<p>用户或示范软件公司可随时根据用户和实际情况中断一项或多项网络服务，示范软件公司无需对个人或第三方负责。用户对后来的条款修改有异议，或对示范软件公司的服务不满，可以行使如下权利。 </p>"
				+"<p>13.1 停止使用此公司提供的信息服务 </p>"
				+"<p>13.2 书面或邮件到service@demoapp.example,通知示范软件公司停止对该用户的服务。结束用户服务后，用户使用网络服务的权利马上中止。即时起，示范软件公司不对用户承担任何义务和责任。 </p>"
				+"<p>14 ． <strong>告知 </strong></p>"
				+"<p>所有发给用户的告知都可以通过重要页面的公告或电子邮件传送及手机消息送达。 </p>"
				+"<p>15 ． <strong>广告说明 </strong></p>"
				+"<p>用户同意本产品有权在提供信息服务过程中以各种方式投放各种商业性广告或其他任何类型的商业信息（包括但不限于在网站的任何页面上投放广告），并且，用户同意接受网站通过电子邮件或其他方式向用户发送商品促销或其他相关商业信息。 </p>"
				+"<p>产品上任何广告内容链接的网页，以及网页中之所有内容，均系该网页所属第三方网站的所有者制作和提供（以下简称“第三方网页”）。第三方网页并不是也不反映示范软件公司之任何意见和主张，也不表示示范软件公司同意或支持该等第三方网页上的任何内容、主张或立场。示范软件公司对第三方网页中内容之合法性、准确性、真实性、适用性、安全性等概不负责，也无法负责。 </p>"
				+"<p>任何单位或个人如需要第三方网页中内容（包括资讯、资料、消息、产品或服务介绍、报价等），并欲据此进行交易或其他行为前，应慎重辨别这些内容的合法性、准确性、真实性、实用性和安全性（包括下载第三方网页中内容是否会感染电脑病毒），并采取谨慎的预防措施。 </p>"
				+"<p>任何单位或者个人因相信、使用第三方网页中信息、服务、产品等内容，或据此进行交易等行为，而引致的人身伤亡、财产毁损（包括因下载而感染电脑病毒）、名誉或商誉诋谤、版权或知识产权等权利的侵犯等事件，及因该等事件所造成的损害后果，示范软件公司概不负责，亦不会也不能承担任何法律责任，而应由第三方网页的所有者承担。无论何种原因，本产品不对任何非与示范软件公司直接发生的交易和行为承担任何直接、间接、附带或衍生的损失和责任。 </p>"
				+"<p>16 ． <strong>信息服务的内容所有权 </strong></p>"
				+"<p>示范软件公司定义的内容包括：文字、软件、声音、相片、录像、图表；网页；广告中的全部内容；电子邮件中的全部内容；网站为用户提供的其他信息。所有这些信息均受版权、商标、标签和其他财产所有权法律的保护。用户只能在示范软件公司和广告商的授权下才能使用这些内容，不能擅自复制、再造或创造与这些内容有关的派生产品。网站的所有内容版权归原文作者和示范软件公司共同所有，任何人需要转载网站的内容，必须获得原文作者或示范软件公司的授权。 </p>"
				+"<p>17 ． <strong>法律 </strong></p>"
				+"<p>用户和示范软件公司一致同意服从法院的所有管辖。如果任何服务条款与法律相抵触，则这些条款将按法律规定重新解释，而其他条款依旧保持对用户产生法律效力和影响。 </p>"
				+"</body></html>";
		
	    webview.getSettings().setJavaScriptEnabled(true);
	    // The overlay style draws scrollbars on top of the content, so they take no width from the
	    // fixed-size WebView.
	    webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    // A plain WebChromeClient adds the default browser-chrome handling, such as JavaScript
	    // dialogs and progress, with no custom behaviour.
	    webview.setWebChromeClient(new WebChromeClient());
	    // loadDataWithBaseURL is given an explicit "utf-8" encoding so the Chinese text decodes
	    // correctly. The null history URL makes the WebView use about:blank as the history entry.
	    webview.loadDataWithBaseURL("详细内容", exemption, "text/html", "utf-8", null);
	    
	}
	
	@Override
	public void onClick(View v) {
		// A new Intent is created on every click, but only the agree branch uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.exemption_btn_agree:
			// The agree branch opens the registration screen directly from here.
			intent.setClass(Exemption.this, UserRegister.class);
			// UserRegister is started before this activity finishes, so it comes to the front.
			// Because of finish(), the back button from registration will not return to the terms.
			startActivity(intent);
			
			// A caller that started this activity for a result receives code 1 on agree. The
			// disagree branch never calls setResult, so that caller gets the default
			// RESULT_CANCELED (0) instead.
			setResult(1);
			finish();
			break;
		case R.id.exemption_btn_disagree:
			// Disagreeing simply closes the screen and starts nothing else.
			finish();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 * 设置按钮当所选触摸切换背景
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// getAction() is compared directly against ACTION_DOWN and ACTION_UP. Other actions, such
		// as ACTION_MOVE, fall through the switch without changing any background.
		switch (event.getAction()) {
		// When a finger goes down, the pressed drawable (the _1 variant) is shown on whichever
		// button was touched.
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.exemption_btn_agree:
				button_Agree.setBackgroundResource(R.drawable.btn_log_agree_1);
				break;
			case R.id.exemption_btn_disagree:
				button_DisAgree.setBackgroundResource(R.drawable.btn_log_disagree_1);
				break;
			}
			break;
		// When the finger lifts, the normal drawable is restored, even if the finger ended up
		// outside the button.
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.exemption_btn_agree:
				button_Agree.setBackgroundResource(R.drawable.btn_log_agree);
				break;
			case R.id.exemption_btn_disagree:
				button_DisAgree.setBackgroundResource(R.drawable.btn_log_disagree);
				break;
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs and onClick fires on release. Returning true here would stop the agree and disagree
		// clicks from ever reaching onClick.
		return false;
	}
}
