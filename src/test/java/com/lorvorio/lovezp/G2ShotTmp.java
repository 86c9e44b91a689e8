package com.lorvorio.lovezp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorvorio.lovezp.caigou_canpin.ChanpinActivity;
import com.lorvorio.lovezp.caigou_canpinlist.ChanpinListMainActivity;
import com.lorvorio.lovezp.caigou_canpinlistinfo.ChanpinListInfoMainActivity;
import com.lorvorio.lovezp.caigou_main.AllCenterActivityCaiGou;
import com.lorvorio.lovezp.caigou_main.CaigouMainActivity;
import com.lorvorio.lovezp.caigou_main.CityListActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class G2ShotTmp extends AppTestBase {
	static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1480, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 720, 1480);
		Bitmap b = Bitmap.createBitmap(720, 1480, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream o = new FileOutputStream("/tmp/g2/shots/" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
	}

	@Test
	public void shots() throws Exception {
		AllCenterActivityCaiGou host = start(loginBuyer());
		shot(host, "host");
		final CaigouMainActivity home = start(BuyerHomeTest.tab(host));
		waitFor("n", () -> "端午节期间出票时间调整".equals(BuyerHomeTest.text(home, R.id.tv_gonggao_1)));
		shot(home, "home");
		home.findViewById(R.id.tv_more).performClick();
		final CityListActivity c = start(next(home));
		waitFor("c", () -> BuyerHomeTest.count(c, R.id.lv_hot_listview) == 5);
		shot(c, "city");
		final ChanpinActivity s = ProductTest.search("浙江");
		waitFor("s", () -> ProductTest.rows(s) == 10);
		shot(s, "search");
		s.findViewById(R.id.iv_top_home_bar).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		shot(s, "menu");
		ChanpinListMainActivity spot = ProductTest.spotOfWestLake();
		ProductTest.ticket(spot, "西湖游船成人票");
		shot(spot, "spot");
		ProductTest.ticket(spot, "西湖游船成人票").findViewById(R.id.ll_tiaozhuan).performClick();
		final ChanpinListInfoMainActivity info = start(next(spot));
		waitFor("d", () -> info.findViewById(R.id.ll_top_gone).getVisibility() == View.VISIBLE);
		shot(info, "info");
	}
}
