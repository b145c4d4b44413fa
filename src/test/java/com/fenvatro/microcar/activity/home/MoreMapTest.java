package com.fenvatro.microcar.activity.home;

import static com.fenvatro.microcar.Joined.app;

import android.content.Intent;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreMapTest extends StandInTestCase {

	static MoreMapActivity map(int maptype, final String says) {
		MoreMapActivity map = Robolectric.buildActivity(MoreMapActivity.class,
				new Intent(app(), MoreMapActivity.class).putExtra("maptype", maptype)).setup().get();
		final TextView found = (TextView) map.findViewById(R.id.more_carsize);
		waitFor(() -> says.equals(found.getText().toString()));
		return map;
	}

	@Test
	public void showsThePartnerPlacesOfTheMapTypeAroundMe() {
		map(6, "共找到3处符合你条件的地方"); // the three return places
		map(2, "共找到1处符合你条件的地方"); // the charging station
		map(5, "暂时没有找到符合你条件的地方");
	}
}
