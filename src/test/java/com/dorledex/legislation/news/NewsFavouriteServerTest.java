package com.dorledex.legislation.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.news.service.NewsRestService;

import standin.Store;

/** The server favourites that the picture and video screens keep through NewsRestService. */
@RunWith(RobolectricTestRunner.class)
public class NewsFavouriteServerTest {
	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void collectAndDeleteKeepTheUsersFavouritesAndAGuestSendsNothing() {
		NewsRestService.collectNews("7", "3");
		assertTrue(Store.users.get(1001).collected.isEmpty());

		StandIn.loginSeedUser();
		NewsRestService.collectNews("7", "3");
		NewsRestService.collectNews("12", "2");
		assertEquals(new LinkedHashSet<String>(Arrays.asList("3/7", "2/12")), Store.users.get(1001).collected);

		NewsRestService.deleteCollectedNews("7", "3");
		assertEquals(new LinkedHashSet<String>(Arrays.asList("2/12")), Store.users.get(1001).collected);
	}
}
