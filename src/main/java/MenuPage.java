/**
 * A menu page. It keeps its elements as a sibling list under root, holds its soft keys by slot,
 * and tracks the highlighted entry. The input calls goBack, goForward, requestTransition and
 * requestSlot act only once timer is below zero, and then set it back to 5; because update counts
 * it down, accepted inputs are about six updates apart. goBack and goForward also scroll the text
 * box, down and up. A request starts the reverse transition on every element, and update then
 * waits until lockCount is back at zero, as elements lock and unlock. Only then does it run the
 * current entry's callback or press the requested soft key and set done. reset clears these flags,
 * restarts every element and highlights the first ready entry.
 */
public final class MenuPage
{
	
	public MenuPage()
	{
		root = null;
		current = null;
		lockCount = 0;
		pending = false;
		cancelled = false;
		requestedSlot = 0;
		done = false;
		timer = 5;
		slots = new SoftKey[3];
		slots[0] = slots[1] = slots[2] = null;
	}

	public final void add(Element element)
	{
		if(root == null)
			root = element;
		else
			root.append(element);
		if(element instanceof SoftKey)
			slots[((SoftKey)element).slot] = (SoftKey)element;
	}

	public final void lock()
	{
		lockCount++;
	}

	public final void unlock()
	{
		lockCount--;
	}

	public final void reset()
	{
		lockCount = 0;
		pending = false;
		cancelled = false;
		done = false;
		timer = 5;
		if(root != null)
		{
			root.attach(this);
			current = root.firstItem();
		}
	}

	public final void goBack()
	{
		if(timer < 0)
		{
			MenuEntry entry = null;
			if(root != null && current != null)
				if((entry = current.previous()) != null)
					current = entry;
				else
					current.highlight();
			if(textBox != null)
				textBox.scrollDown();
			timer = 5;
		}
	}

	public final void goForward()
	{
		if(timer < 0)
		{
			MenuEntry entry = null;
			if(root != null && current != null)
				if((entry = current.next()) != null)
					current = entry;
				else
					current.highlight();
			if(textBox != null)
				textBox.scrollUp();
			timer = 5;
		}
	}

	public final void requestTransition()
	{
		if(timer < 0 && root != null && current != null && !pending && !cancelled)
		{
			root.startTransition(this);
			pending = true;
			timer = 5;
		}
	}

	public final void requestSlot(short slot)
	{
		if(timer < 0 && root != null && slots[slot] != null && !pending && !cancelled)
		{
			root.startTransition(this);
			cancelled = true;
			requestedSlot = slot;
			timer = 5;
		}
	}

	public final void update()
	{
		timer--;
		if(pending && lockCount == 0)
		{
			pending = false;
			cancelled = false;
			done = true;
			current.update();
			return;
		}
		if(cancelled && lockCount == 0)
		{
			pending = false;
			cancelled = false;
			done = true;
			slots[requestedSlot].press();
			return;
		} else
		{
			root.update();
			return;
		}
	}

	private Element root;
	private MenuEntry current;
	private int lockCount;
	private boolean pending;
	private boolean cancelled;
	private short requestedSlot;
	public boolean done;
	public PagedTextBox textBox = null;
	// Updates left before the next input is accepted
	private int timer;
	private SoftKey slots[];
}
