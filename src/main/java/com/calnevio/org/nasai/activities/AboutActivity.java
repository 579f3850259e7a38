/*
 * Shows one of two built-in Urdu texts on a scrolling screen with an up-navigation toolbar. Which
 * text appears is decided once in onCreate by whether the launching intent carries an
 * "aboutAuthor" extra. onCreate enables edge-to-edge drawing, applies the theme, inflates the
 * layout and records that flag, and only then builds the toolbar, because loadToolbar reads the
 * flag for its title. The text view then takes the user's Urdu font, size and optional line
 * spacing from the settings helpers. The scroll view gets window-inset padding last, and the
 * toolbar's home button closes the screen.
 */
package com.calnevio.org.nasai.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.Theme;

public class AboutActivity extends AppCompatActivity {
    /**
     * The activity itself, set at construction and handed to the theme and settings helpers
     * wherever they need a Context.
     */
    private final Context context = this;
    /**
     * Stays false until onCreate sets it, so it must be assigned before loadToolbar or before any
     * other reader runs.
     */
    private boolean aboutAuthor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets content draw behind the system bars; the inset padding applied at the end of
        // onCreate keeps the text out from under them.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        // Called before setContentView, so whatever the theme helper sets is already in place when
        // the layout is inflated.
        Theme.applyTheme(context);
        setContentView(R.layout.activity_about);
        ScrollView scrollView = findViewById(R.id.about_scroll_view);

        // Only the presence of the extra counts, not its value: an intent that puts "aboutAuthor"
        // as false still opens the author page.
        aboutAuthor = getIntent().hasExtra("aboutAuthor");
        // Must follow the flag assignment above, otherwise the toolbar would always get the
        // app-introduction title.
        loadToolbar();


        TextView about = findViewById(R.id.about);
        // The author text comes from getAuthorInfo, while the long inline literal is the app
        // introduction; sections are separated by dashed lines between newlines.
        about.setText(aboutAuthor ? getAuthorInfo():"ہر طرح کی تعریف اور حمدوثنا اللہ تعالیٰ ہی کے لئے ہے جو تمام جہانوں کا پروردگار ہے اور کروڑ ہا درود و سلام اللہ کے پیارے نبی محمد مصطفیٰ ﷺ کی ذاتِ اقدس پر۔\n" +
                "-------------------\n" +
                "اللہ تعالیٰ کا فضل اور احسان ہے کہ اُس نے اِس عاجز اور کم علم بندے کو دینِ اسلام کی خدمت کی توفیق عطا فرمائی۔ میرا اس بات پر کامل یقین ہے کہ انسان کی دنیا اور آخرت کی حقیقی فلاح کا واحد ذریعہ قرآن و سنت کی اتباع ہے۔ بحیثیت مسلمان ہماری ذمہ داری ہے کہ قرآن و سنت کو سمجھیں، اس پر عمل کریں اور دوسرے لوگوں تک اس تعلیم کو پہنچائیں۔ یہی احساسِ ذمہ داری اس اپلیکیشن کے بنانے کا موجب بنا جس کے پیش نظر یہ ضرورت تھی کہ قرآن و سنت کی تعلیمات کو اس انداز میں پیش کیا جائے کہ ہم آسانی اور سہولت کے ساتھ ان کو پڑھ سکیں، سمجھ سکیں اور اپنے عزیز و اقارب تک اس تعلیم کو پہنچا سکیں۔" +
                "\n-------------------\n" +
                "اس اپلیکیشن کا ٹیسکٹ ڈیٹا ایزی قرآن و حدیث سافٹ ویئر سے لیا گیا ہے۔ جن حضرات نے اس سافٹ ویئر کو بنانے اور کتاب کو لکھنے میں اپنی خدمات سرانجام دیں میں ان سب کا تہہ دل سے مشکور ہوں اور دعاگو ہوں کہ اللہ تعالیٰ ان کو اس خدمت کے لئے دنیا اور آخرت میں اجر عظیم عطا فرمائے۔ آمین" +
                "\n-------------------\n" +
                "الحمد للہ، محض اللہ تعالیٰ کے فضل اور احسان سے ہم نے اس ایپ کو بغیر کسی معاوضے کے تیار کیا ہے اور پلے سٹور پر فی سبیل اللہ شائع کیا ہے۔ اس سے ہمارا مقصد کوئی مالی فوائد حاصل کرنا نہیں بلکہ صرف اللہ تعالیٰ کی رضا اور خوشنودی ہے۔ اس لئے ہم نے اس میں کوئی اشتہارات نہیں لگائے اور کسی قسم کی فنڈنگ اور عطیات بھی قبول نہیں کرتے۔ الحمد للہ، اس کار خیر کی توفیق پر ہم اللہ  تعالیٰ کا شکر ادا کرتے ہیں اور  اللہ تعالیٰ ہی سے اس کے اجر کی امید رکھتے ہیں انشاءاللہ" +
                "  (ان اجری الا علی اللہ)۔" +
                "\n-------------------\n" +
                "آخر میں اللہ تعالیٰ سے دعا ہے کہ وہ اس چھوٹی سی کاوش کو ہم سب کے ایمان اور عمل میں ترقی کا ذریعہ بنائے، اس کو بناتے وقت ہم سے جو غلطیاں اور کوتاہیاں ہوئیں انہیں معاف فرمائے اور اپنی لامحدود رحمت کی وجہ سے میری، میرے والدین، عزیز و اقارب اور پوری امت مسلمہ کی بخشش فرمائے۔ آمین\n" +
                "طالبِ دعا\n" +
                "زاہد کمال");
        about.setTypeface(Settings.UrduFont.getSelectedFont(context));
        // intValue drops any fractional part, so a stored size of 18.5 is applied as 18;
        // setTextSize with a single argument treats the number as scaled pixels.
        about.setTextSize(PreferenceUtil.getUrduTextFontSize(context).intValue());

        // The first argument adds 1.08 px and the second multiplies the line height, so a 40 px
        // line becomes about 40 × 1.08 + 1.08 ≈ 44.3 px.
        if(Settings.UrduFont.applyLineSpacing(context))
            about.setLineSpacing(1.08f, 1.08f);

        // Done after the layout is inflated, because it needs the scroll view found above.
        Theme.applyInsetPadding(context, getWindow(), scrollView);
    }

    /**
     * Static and built only from string literals, so the whole concatenation is a compile-time
     * constant and calling it allocates nothing new.
     */
    private static String getAuthorInfo() {
        return "تذکرہ امام نسائی \n" +
                "ولدیت اور نام ونسب : امام موصوف کا سلسلہ نسب اس طرح ہے : نام احمد بن شعیب بن علی بن سنان بن بحرین دینار نسائی خراسانی، ابو عبدالرحمن کنیت ہے، لقب حافظ الحدیث ہے۔ سن ولادت ٢١٤ ھ (اور کچھ کی رائے میں ٢١٥ ھ ) مذکور ہے۔ امام کی ولادت نساء شہر میں ہوئی، اسی وجہ سے نسائی مشہور ہیں۔\n" +
                "زبردست قوت حافظہ : امام نسائی کو اللہ عز وجل نے غیر معمولی قوت حافظہ سے مالا مال کیا تھا حضرت امام ذہبی فرماتے ہیں کہ میں نے اپنے شیخ سے دریافت کیا کہ امام مسلم اور امام نسائی میں سے حدیث کا زیادہ حافظ کون ہے ؟ تو فرمایا : امام نسائی \n" +
                "اساتذہ اور اشتیاق طلب حدیث : امام نسائی نے طلب حدیث کے لیے حجاز، عراق، شام، مصر وغیرہ کا سفر کیا اور اپنے دور کے مشائخ عظام سے استفادہ فرمایا۔ آپ کے حالات زندگی میں لکھا ہے کہ آپ نے ١٥ برس کی عمر ہی سے تحصیل علم کے لیے دور دراز علاقوں کا سفر کرنا شروع کردیا تھا۔ آپ کے نامور اساتذہ کرام میں سے امام بخاری، امام ابوداؤد، امام احمد، امام قتیبہ بن سعید، وغیرہ معروف ہیں۔\n" +
                "اس کے علاوہ امام بخاری کے توسط سے آپ کے اساتذہ کا سلسلہ سراج الائمہ، امام اعظم ، سرتاج الاولیاء ابوحنیفہ بن نعمان بن ثابت سے بھی جا ملتا ہے، جس کا تذکرہ یہاں باعث طوالت ہوگا۔\n\n" +
                "تصانیف \n" +
                "امام نسائی نے مجاہد و ریاضت اور زہد و ورع کے ساتھ ساتھ جہاد ایسی مصروفیات کے باوجود متعدد کتب تصنیف کیں، جن کا اجمالی ذکر یوں ہے : السنن الکبریٰ ، المجتبیٰ ، خصائص علی، مسند علی ، مسند مالک، کتاب التمیز، کتاب المدلسین، کتاب الضعفاء، کتاب الاخوۃ، مسند منصور، مسیخۃ النسائی، اسماء الرواۃ ، مناسک حج \n\n" +
                "اہمیت و خصوصیت '' سنن نسائی '':\n" +
                "علامہ سیوطی فرماتے ہیں کہ ذخیرہ احادیث میں یہ بہترین تصنیف ہے۔ اس سے قبل ایسی کتاب موجود نہ تھی۔ علامہ سخاوی فرماتے ہیں : بعض علماء سنن نسائی کو روایت و درایت کے اعتبار سے صحیح بخاری سے افضل گردانتے ہیں۔ ابن رشید تحریر کرتے ہیں ۔ جس قدر کتب حدیث سنن کے انداز پر مرتب کی گئی ہیں ، ان میں سے سنن نسائی صفات کے اعتبار سے جامع تر تصنیف ہے کیونکہ امام نسائی نے امام بخاری اور امام مسلم کے انداز کو مجتمع کردیا ہے۔\n\n" +
                "وفات حسرت آیات :\n" +
                "امام نسائی کی وفات حسرت آیات کا واقعہ یہ ہے کہ جس وقت امام حضرت علی کرم اللہ وجہہ اور دیگر حضرات اہل بیت کے فضائل و مناقب تحریر فرما کر فارغ ہوگئے تو امام نے چاہا کہ میں یہ فضائل و مناقب (دمشق کی جامع مسجد میں ) پڑھ کر سناؤں تاکہ لوگ فضائل اہل بیت سے واقف ہوں۔ چناچہ ابی اپنی تحریر کا کچھ حصہ ہی پڑھا تھا کہ مجمع میں سے ایک شخص نے دریافت کیا : آپ نے حضرت امیر معاویہ (رض) کے متعلق بھی کچھ تحریر فرمایا ہے ؟ امام نسائی نے جواباً فرمایا : وہ اگر برابر ہی چھوٹ جائیں جب بھی غنیمت ہے۔ (یعنی امیر معاویہ کے مناقب کی ضرورت نہیں ) یہ بات سنتے ہی لوگ ان پر ٹوٹ پڑے اور ان کو شیعہ، شیعہ کہہ کر مارنا شروع کردیا اور اس قدر مارا کہ بےہوش ہوگئے، لوگ ان کو گھر لے آئے ۔ جب ہوش آیا تو فرمایا : مجھ کو لوگو مکہ مکرمہ پہنچا دو چناچہ مکہ معظمہ پہنچا دیا گیا اور وہیں امام موصوف کی وفات ہوئی اور صفا اور مروہ کے درمیان تدفین ہوئی۔ سنہ وفات ماہ صفر ٣٠٣ ھ ہے۔\n" +
                "بہر حال امام موصوف کی یہ عظیم تصنیف آج عالم اسلام کی ہر ایک دینی درسگاہ میں دورہ حدیث میں داخل شامل نصاب ہے اور اپنی انفرادی اور امتیازی خصوصیت اور طرز نگارش کے اعتبار سے بلاشبہ بخاری ومسلم کی طرح اہمیت سے پڑھائی جانے کے درجہ میں ہے۔\n" +
                "اگر قارئین امام موصوف کے مزید حالات جاننے کے مشتاق ہوں تو '' بستان المحدثین ، نزہۃ الخواطر، مبادیات حدیث، کشف الظنون '' وغیرہ کتب کا مطالعہ بےحد نافع رہے گا۔";
    }

    /**
     * Installs the layout's toolbar as the action bar, then titles it from the aboutAuthor flag
     * and turns on the up arrow.
     */
    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title and the up arrow are only set when a
        // bar exists.
        if (supportActionBar != null) {
            supportActionBar.setTitle(aboutAuthor ? "Author Introduction" : "App Introduction");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in loadToolbar; pressing it finishes this
        // screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Reached for every item, including home after finish, so the superclass result is what
        // the caller receives.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Delegates only; the activity adds no handling of its own for configuration changes.
        super.onConfigurationChanged(newConfig);
    }
}
