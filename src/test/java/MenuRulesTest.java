/*
 * Exercises menu parts directly, drawing on an offscreen 176 by 220 image once Phone.start has the
 * game running. It checks how MenuLayout passes disabled entries, how a MenuPage waits for each
 * layout's animation before it is done, how PagedTextBox scrolls and how TextFormat writes times;
 * callbacks made by action count their runs in the shared runs field.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

// The rules the menus rest on: the highlight, the page transitions, text paging and the time format.
public class MenuRulesTest {
	private static Graphics graphics;

	@BeforeClass
	public static void fonts() {
		Phone.start();
		graphics = Image.createImage(176, 220).getGraphics();
	}

	/**
	 * Shared by every callback that action makes; updatesToChoose sets it to 0 before each count.
	 */
	private static int runs;

	private static Callback action(final boolean enabled) {
		return new Callback() {
			public void execute() {
				runs++;
			}

			public boolean isEnabled() {
				return enabled;
			}
		};
	}

	/**
	 * A level entry whose callback's isEnabled decides whether it can take the highlight.
	 */
	private static TimeLabel level(boolean unlocked) {
		return new TimeLabel("LEVEL", "--:--:--", 15, graphics, action(unlocked));
	}

	@Test
	public void theHighlightPassesEntriesThatCannotTakeIt() {
		MenuLayout list = new MenuLayout(25, 15, 176, 220, graphics);
		TimeLabel last = level(true), locked = level(false), first = level(true), alsoLocked = level(false);
		list.add(last);
		list.add(locked);
		list.add(first);
		list.add(alsoLocked);
		// The list runs from the entry added last: alsoLocked, first, locked, last; firstItem
		// skips alsoLocked, and next skips locked and moves the highlight on.
		assertSame(first, list.firstItem());
		assertTrue(first.highlighted);
		assertSame(last, first.next());
		assertFalse(first.highlighted);
		assertTrue(last.highlighted);
		assertNull(last.next());
		assertSame(first, last.previous());
		assertNull(first.previous());
	}

	// a page of a list of one entry, whose action counts its runs
	private static MenuPage page(int layouts) {
		MenuPage page = new MenuPage();
		page.add(new ImageSprite(graphics, "/content/interface/soft_back_b.png", 0, 202, (short) 0, action(true)));
		for (int i = 0; i < layouts; i++) {
			MenuLayout list = new MenuLayout(25, 15, 176, 220, graphics);
			list.add(new StaticLabel("ENTRY", graphics, action(true)));
			page.add(list);
		}
		// Six updates let the page's opening frames pass before a transition is requested.
		page.reset();
		for (int i = 0; i < 6; i++)
			page.update();
		return page;
	}

	// updates until the page is done, and tells how many it took
	private static int updatesToChoose(MenuPage page) {
		runs = 0;
		page.requestTransition();
		int updates = 0;
		// The cap of 100 updates turns a page that never finishes into a failed assert instead of
		// a hung test.
		while (!page.done && updates < 100) {
			page.update();
			updates++;
		}
		assertTrue(page.done);
		assertEquals(1, runs);
		return updates;
	}

	@Test
	public void aPageIsDoneWhenEveryLayoutHasPlayedItsAnimation() {
		MenuPage withoutList = page(0);
		// lockCount holds one per layout; with none, requestSlot finishes the page after a single
		// update.
		assertEquals(0, Phone.field(withoutList, "lockCount"));
		withoutList.requestSlot((short) 0);
		withoutList.update();
		assertTrue(withoutList.done);
		MenuPage oneList = page(1);
		assertEquals(1, Phone.field(oneList, "lockCount"));
		int oneListUpdates = updatesToChoose(oneList);
		assertTrue(oneListUpdates > 3);
		MenuPage twoLists = page(2);
		assertEquals(2, Phone.field(twoLists, "lockCount"));
		// Two lists take as many updates as one, so their animations run together, and lockCount
		// falls back to 0.
		assertEquals(oneListUpdates, updatesToChoose(twoLists));
		assertEquals(0, Phone.field(twoLists, "lockCount"));
	}

	@Test
	public void aLongTextPagesUpAndDownWithinItsLines() {
		MenuPage page = new MenuPage();
		PagedTextBox box = new PagedTextBox(graphics, Game.texts, 17, 12, 70, 40, 176, 220, 40672, 524421);
		box.start(page);
		assertSame(box, page.textBox);
		int lines = ((String[]) Phone.field(box, "lines")).length;
		int perPage = (Integer) Phone.field(box, "linesPerPage");
		assertTrue(lines > perPage);
		// This many scrolls pass the end of the text, so the offset stops at its last page, below
		// the line count.
		for (int i = 0; i * perPage < lines + perPage; i++)
			box.scrollDown();
		int last = (Integer) Phone.field(box, "scrollOffset");
		assertTrue(last > 0 && last < lines);
		box.scrollUp();
		// One scrollUp goes back exactly one page of lines.
		assertEquals(last - perPage, Phone.field(box, "scrollOffset"));
		for (int i = 0; i * perPage < lines + perPage; i++)
			box.scrollUp();
		assertEquals(0, Phone.field(box, "scrollOffset"));
	}

	@Test
	public void timesAreMinutesSecondsAndHundredthsAsWideAsTheirPlace() {
		assertEquals("--:--:--", TextFormat.format(0));
		// 83456 ms is 8345 hundredths: 8345 / 6000 gives 1 minute, 8345 / 100 % 60 gives 23
		// seconds and 8345 % 100 gives 45.
		assertEquals("01:23:45", TextFormat.format(83456));
		assertEquals("00:05:00", TextFormat.format(5000));
		// 6000000 ms is 100 minutes, which is capped at 99.
		assertEquals("99:00:00", TextFormat.format(100 * 60000));
	}
}
