/*
 * Wraps one script runtime and the UI layers it owns, forwarding lifecycle calls (resume, pause,
 * paint, message, close) as numbered runtime events. kind sets the role: 1 owns layers and pending
 * events, 2 starts inactive and suspended with its runtime bound through Handles. Input from the
 * dispatcher's queue passes down through visible layers into pendingEvents. dispatchEvents then
 * routes each event by type to a handler bound at a fixed slot on the target node, bubbling to
 * parents until one returns nonzero. Every layer pass calls applyLayer to fill drawables and then
 * dispatchFrame, which consumes it and nulls it.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScriptInstance
{
	/**
	 * Keyed by node id; findNode looks nodes up here.
	 */
	public Hashtable nodes = new Hashtable();

	/**
	 * ElementCollector entries with index 0 at the bottom; passes walk upward or downward from
	 * findTargetIndex.
	 */
	public Vector layers = new Vector();

	public Vector pendingEvents = new Vector();
	/**
	 * Filled by applyLayer, read by the next dispatchFrame, then set back to null.
	 */
	public Vector drawables = null;

	public Integer handle;

	public ResourceManager runtime;

	public String name;

	public boolean initialized;
	public boolean disposed;
	public byte kind = 0;

	public boolean interactive;

	public boolean active = true;
	public boolean suspended;

	/**
	 * Reused call arguments; for events eventArgs is laid out as node handle, type, then two
	 * event-specific values.
	 */
	private int[] scratchInt = new int[1];
	private int[] eventArgs = new int[4];

	/**
	 * kind flags are set before the runtime is created; a kind 2 runtime is named and bound before
	 * its bytecode loads, and start runs after load.
	 */
	public ScriptInstance(String name, byte[] bytecode, byte[] symInfo, byte kind) throws IOException
	{
		this.name = name;
		this.kind = kind;

		if (kind == 1)
		{
			this.interactive = true;
		}
		else if (kind == 2)
		{
			this.active = false;
			this.suspended = true;
		}

		this.runtime = AppHost.scriptHost.createRuntime(this);

		if (kind == 2)
		{
			this.runtime.scriptName = name;
			Handles.bind(this.runtime);
		}

		this.initialized = true;
		this.runtime.load(bytecode);
		this.runtime.start();
	}

	public final String toString()
	{
		return this.name;
	}

	public final void resume()
	{
		if (this.disposed)
		{
			return;
		}

		if (this.runtime != null)
		{
			// Only kind 1 ticks its layers before event 1 fires.
			if (this.kind == 1)
			{
				this.tickLayers();
			}

			this.runtime.fireEvent(1);
		}
	}

	public final void pause()
	{
		if (this.disposed)
		{
			return;
		}

		if (this.runtime != null)
		{
			// Input is gathered and dispatched before event 3 reaches the script.
			this.collectEvents();
			this.runtime.fireEvent(3);
		}
	}

	public final void paint(Graphics g)
	{
		if (this.disposed)
		{
			return;
		}

		if ((this.runtime != null) && this.active)
		{
			this.refreshLayers();
			this.runtime.fireEvent(4);
		}
	}

	public final void markDisposed()
	{
		this.disposed = true;
	}

	public final boolean isBlocking(boolean allowInteractive)
	{
		// Kind 1 blocks while not suspended, and while suspended only if the caller allows it and
		// the script is interactive; other kinds never block.
		if (this.kind == 1 && (!this.suspended || (allowInteractive && this.interactive)))
		{
			return true;
		}

		return false;
	}

	public final static void notifyByName(String target, int idx, Object value)
	{
		ScriptInstance script;

		if ((script = GameUtil.findScript(target)) != null)
		{
			script.invoke("GameNotify", new Object[] {new Integer(idx), value});
		}
	}

	/**
	 * Integer arguments pass as their int value, other objects as handles; with null args the
	 * runtime gets a null array. Returns -1 when the runtime is gone.
	 */
	public final int invoke(	String	name, Object[] args)
	{
		ResourceManager vm;

		if ((vm = this.runtime) != null)
		{
			int intArgs[] = null;

			synchronized (vm)
			{
				if (args != null)
				{
					intArgs = new int[args.length];

					for (int i = 0; i < args.length; i++)
					{
						if (args[i] instanceof Integer)
						{
							intArgs[i] = ((Integer)args[i]).intValue();
						}
						else
						{
							intArgs[i] = Handles.toHandle(args[i]);
						}
					}
				}

				return vm.callByName(name, intArgs);
			}
		}

		return -1;
	}

	public final void reset()
	{
		this.layers = new Vector();
		this.pendingEvents = new Vector();
		this.drawables = null;
		this.nodes = new Hashtable();
	}

	public final void close()
	{
		if (this.runtime != null)
		{
			// Kind 1 removes its layers before event 5 and drops its state after; kind 2 gets no
			// event 5. Nulling runtime makes later resume, pause and paint do nothing.
			if (this.kind == 1)
			{
				this.clearLayers();
				this.runtime.fireEvent(5);
				this.reset();
			}
			else if (this.kind != 2)
			{
				this.runtime.fireEvent(5);
			}

			this.runtime.shutdown();
			this.runtime = null;

			GameUtil.releaseScript(this.handle);

			Screen.post(1, 0);
		}
	}

	public final void addEvent(ActionResult event)
	{
		if (this.kind == 1)
		{
			if (event != null)
			{
				this.pendingEvents.addElement(event);
			}
		}
	}

	/**
	 * For passes 1 and 4 the loop never breaks, so the result is 0. Pass 3 stops at the highest
	 * visible modal layer, or 0 if none. Passes 2 and 5 give 0; empty layers or other kinds give
	 * -1.
	 */
	public final int findTargetIndex(int	kind)
	{
		if (this.layers.size() <= 0)
		{
			return -1;
		}

		switch (kind)
		{
			case 1:
			case 3:
			case 4:
			{
				int index;

				int numLayers = this.layers.size();

				// for pass 3 the topmost visible modal layer is the lowest one reached
				for (index = numLayers - 1; index >= 0; index--)
				{
					ElementCollector entry = (ElementCollector)this.layers.elementAt(index);

					if (!entry.isVisible())
					{
						continue;
					}

					if (kind != 3 || !entry.isModal())
					{
						continue;
					}

					break;
				}

				if (index < 0)
				{
					index = 0;
				}

				return index;
			}

			case 2:
			case 5:
			{
				return 0;
			}

		}

		return -1;
	}

	public final void applyLayer(ElementCollector entry, int	kind)
	{
		entry.fillList(kind);
		this.drawables = entry.getList(kind);
	}

	public final void dispatchFrame(int	kind)
	{
		if (kind == 3)
		{
			this.dispatchEvents();

			return;
		}

		// binding slot of each node that handles this pass
		int slot = 0;

		switch (kind)
		{
			case 1:
			{
				slot = 29;
			}
			break;
			case 2:
			{
				slot = 32;
			}
			break;
			case 4:
			{
				slot = 31;
			}
			break;
			case 5:
			{
				slot = 33;
			}
			break;
			default:
			{
				return;
			}
		}

		int i = 0;
		Group currentGroup = null;

		int listSize = this.drawables.size();

		Graphics screenEnv = null;

		int origX = 0;
		int origY = 0;
		int origWidth = 0;
		int origHeight = 0;

		// Pass 4 saves the screen clip so nodes can be clipped to their parent group and the clip
		// restored afterwards.
		if (kind == 4)
		{
			screenEnv = Dispatcher.getInstance().graphics;

			origX = screenEnv.getClipX();
			origY = screenEnv.getClipY();
			origWidth = screenEnv.getClipWidth();
			origHeight = screenEnv.getClipHeight();
		}

		for (i = 0; i < listSize; i++)
		{
			Node node = (Node)this.drawables.elementAt(i);

			if (kind == 4)
			{
				// The clip changes only when the parent differs from the previous node's, so
				// consecutive siblings share one setClip.
				if (node.parent != currentGroup)
				{
					if ((currentGroup = node.parent) == null)
					{
						screenEnv.setClip(origX, origY, origWidth, origHeight);
					}
					else
					{
						currentGroup.getClip(Node.clipRect);

						screenEnv.setClip(
							Node.clipRect.x,
							Node.clipRect.y,
							Node.clipRect.width,
							Node.clipRect.height
						);
					}
				}
			}

			// A bound handler replaces native painting and receives a handle to the node's
			// bindings, freed after the call; unbound nodes are painted natively in pass 4 only.
			if (node.bindings[slot] != -1)
			{
				this.scratchInt[0] = Handles.allocHandle(this.runtime, node.bindings);
				this.runtime.call(node.bindings[slot], this.scratchInt);
				this.runtime.freeHandle(this.scratchInt[0]);
			}
			else if (kind == 4)
			{
				node.paint(Dispatcher.getInstance().graphics);
			}
		}

		if (kind == 4)
		{
			screenEnv.setClip(origX, origY, origWidth, origHeight);
		}

		// Each dispatchFrame call needs a fresh applyLayer before it.
		this.drawables = null;
	}

	public final void register(Node obj)
	{
		if (obj != null)
		{
			this.nodes.put(new Integer(obj.getId()), obj);
		}
	}

	public final void unregister(Node obj)
	{
		// The slot 33 handler is cleared before it runs, so a later unregister of the same node
		// does not call it again; the handle is freed either way.
		int closeHandler = obj.getBinding(33);
		int handle = Handles.allocHandle(this.runtime, obj.bindings);

		if (closeHandler != 0 && handle != 0)
		{
			int[] handleArgs = {handle};

			obj.setBinding(33, 0);
			this.runtime.call(closeHandler, handleArgs);
		}

		this.runtime.freeHandle(handle);

		if (obj != null)
		{
			this.layers.removeElement(obj);
			this.nodes.remove(new Integer(obj.getId()));
		}
	}

	public final Node findNode(	int	var)
	{
		int[] bindings;

		// 0 means no object; the node is found by the id at index 1 of the runtime object's
		// bindings.
		if (var != 0 && ((bindings = (int[])this.runtime.getObject(var)) != null))
		{
			return (Node)this.nodes.get(new Integer(bindings[1]));
		}

		return null;
	}

	/**
	 * Removes and returns the oldest event, or null when none are pending.
	 */
	public final ActionResult pollEvent()
	{
		ActionResult ev = null;

		if (this.pendingEvents.size() > 0)
		{
			ev = (ActionResult)this.pendingEvents.elementAt(0);
			this.pendingEvents.removeElementAt(0);
		}

		return ev;
	}

	public final Node getNodeByIndex(int	i)
	{
		return null;
	}

	public final void handleMessage(PacketBuffer packet)
	{
		// Kind 2 ignores messages; after event 2, a compressed packet skips the layer reset.
		if (this.kind != 2 && !this.disposed)
		{
			packet.rewind();
			this.runtime.fireEvent(2);

			if (packet.compressed)
			{
				return;
			}

			this.resetLayers();
		}
	}

	private void handlePointerEvent(MoveAction ev)
	{
		int consumed = 0;
		Node node;

		if ((node = ev.target) != null)
		{
			// Pointer layout: type, then x and y; nodes opt in with a positive binding at slot 39.
			this.eventArgs[1] = ev.type;
			this.eventArgs[2] = ev.point.x;
			this.eventArgs[3] = ev.point.y;

			int freeHandle;
			int funcVar;

			if ((funcVar = node.bindings[39]) > 0)
			{
				freeHandle = Handles.allocHandle(this.runtime, node.bindings);
				this.eventArgs[0] = freeHandle;

				consumed = this.runtime.call(funcVar, this.eventArgs);

				this.runtime.freeHandle(freeHandle);
				this.eventArgs[0] = 0;
			}

			// bubble up until a handler consumes the event
			if (consumed == 0)
			{
				Node parent = node.parent;

				while ((parent != null) && consumed == 0)
				{
					if ((funcVar = parent.bindings[39]) > 0)
					{
						freeHandle = Handles.allocHandle(this.runtime, parent.bindings);
						this.eventArgs[0] = freeHandle;

						consumed = this.runtime.call(funcVar, this.eventArgs);

						this.runtime.freeHandle(freeHandle);
						this.eventArgs[0] = 0;
					}

					parent = parent.parent;
				}
			}
		}
	}

	private void handleKeyEvent(SelectAction ev)
	{
		int consumed = 0;
		Node node;

		if ((node = ev.target) != null)
		{
			// Key layout: type, key, param; handlers sit at slot 38.
			this.eventArgs[1] = ev.type;
			this.eventArgs[2] = ev.key;
			this.eventArgs[3] = ev.param;
			int funcVar;
			int freeHandle;

			if ((funcVar = node.bindings[38]) > 0)
			{
				freeHandle = Handles.allocHandle(this.runtime, node.bindings);
				this.eventArgs[0] = freeHandle;

				consumed = this.runtime.call(funcVar, this.eventArgs);

				this.runtime.freeHandle(freeHandle);
				this.eventArgs[0] = 0;
			}

			// bubble up until a handler consumes the event
			if (consumed == 0)
			{
				Node parent = node.parent;

				while ((parent != null) && consumed == 0)
				{
					if ((funcVar = parent.bindings[38]) > 0)
					{
						freeHandle = Handles.allocHandle(this.runtime, parent.bindings);
						this.eventArgs[0] = freeHandle;

						consumed = this.runtime.call(funcVar, this.eventArgs);

						this.runtime.freeHandle(freeHandle);
						this.eventArgs[0] = 0;
					}

					parent = parent.parent;
				}
			}

			// unhandled: move focus to the neighbour bound for this direction
			if (consumed == 0)
			{
				// Only type 9 moves focus; keys 0 to 3 pick neighbour slots 34 to 37, and any
				// other key does nothing.
				if ((this.eventArgs[1] == 9))
				{
					Node targetButton = null;

					switch (this.eventArgs[2])
					{
						case 0:
						{
							targetButton = Dispatcher.getInstance().findNode(this, node.bindings[34]);
						}
						break;
						case 1:
						{
							targetButton = Dispatcher.getInstance().findNode(this, node.bindings[35]);
						}
						break;
						case 2:
						{
							targetButton = Dispatcher.getInstance().findNode(this, node.bindings[36]);
						}
						break;
						case 3:
						{
							targetButton = Dispatcher.getInstance().findNode(this, node.bindings[37]);
						}
						break;
					}

					if (targetButton != null)
					{
						targetButton.focus();
					}
				}
			}
		}
	}

	private void handleFocusEvent(Event ev)
	{
		Node node;
		int freeHandle;
		int funcVar;

		// Focus handlers sit at slot 40 and receive only the node handle and type in the first two
		// entries.
		if ((funcVar = (node = ev.target).bindings[40]) > 0)
		{
			freeHandle = Handles.allocHandle(this.runtime, node.bindings);
			this.eventArgs[0] = freeHandle;
			this.eventArgs[1] = ev.type;

			this.runtime.call(funcVar, this.eventArgs);

			this.runtime.freeHandle(freeHandle);
		}
	}

	private void handleTimeEvent(TimerAction ev)
	{
		Node node;
		int freeHandle;
		int funcVar;

		// Timer handlers sit at slot 41 and receive a second handle built from ev.otherBindings;
		// both are freed after the call.
		if ((funcVar = (node = ev.target).bindings[41]) > 0)
		{
			freeHandle = Handles.allocHandle(this.runtime, node.bindings);
			int otherHandle = Handles.allocHandle(this.runtime, ev.otherBindings);

			this.eventArgs[0] = freeHandle;
			this.eventArgs[1] = ev.type;
			this.eventArgs[2] = otherHandle;

			this.runtime.call(funcVar, this.eventArgs);

			this.runtime.freeHandle(freeHandle);
			this.runtime.freeHandle(otherHandle);
		}
	}

	public final void collectEvents()
	{
		if (this.layers == null)
		{
			return;
		}
		else if (this.layers.size() <= 0)
		{
			return;
		}

		int i;

		int startLayer = this.findTargetIndex(3);

		InputQueue inputQueue = Dispatcher.getInstance().inputQueue;

		if (startLayer == -1)
		{
			return;
		}

		int nEvents = inputQueue.size();

		int size = this.layers.size();

		for (i = 0; i < nEvents; i++)
		{
			InputEvent ev = inputQueue.get(i);

			// Each event is offered from the top down to startLayer, and each visible layer may
			// add one result; a modal layer stops the event from reaching lower ones.
			for (int k = size - 1; k >= startLayer; k--)
			{
				ElementCollector entry = (ElementCollector)this.layers.elementAt(k);

				if (!entry.isVisible())
				{
					continue;
				}

				ActionResult eventObj;

				if ((eventObj = entry.handle(ev)) != null)
				{
					this.pendingEvents.addElement(eventObj);
				}

				if (entry.isModal())
				{
					break;
				}
			}
		}

		// The queue is cleared before dispatch, so input that handlers queue is picked up by the
		// recursive call.
		inputQueue.clear();

		if (!this.pendingEvents.isEmpty())
		{
			this.dispatchFrame(3);
		}

		if (inputQueue.size() > 0)
		{
			this.collectEvents();
		}
	}

	public final void resetLayers()
	{
		if (this.layers == null)
		{
			return;
		}
		else if (this.layers.size() <= 0)
		{
			return;
		}

		int startLayer;

		if ((startLayer = this.findTargetIndex(2)) == -1)
		{
			return;
		}

		int size = this.layers.size();

		// Top-down over every layer from index 0, hidden ones included.
		for (int i = size - 1; i >= startLayer; i--)
		{
			this.applyLayer((ElementCollector)this.layers.elementAt(i), 2);
			this.dispatchFrame(2);
		}
	}

	public final void refreshLayers()
	{
		if (this.layers == null)
		{
			return;
		}
		else if (this.layers.size() <= 0)
		{
			return;
		}

		int i;
		int startLayer;

		if ((startLayer = this.findTargetIndex(4)) == -1)
		{
			return;
		}

		int size = this.layers.size();

		// Bottom-up so upper layers paint over lower ones; here prepare runs before dispatch,
		// while tickLayers runs it after.
		for (i = startLayer; i < size; i++)
		{
			ElementCollector entry = (ElementCollector)this.layers.elementAt(i);

			if (!entry.isVisible())
			{
				continue;
			}

			this.applyLayer(entry, 4);

			if (!entry.isReady())
			{
				entry.prepare();
			}

			this.dispatchFrame(4);
		}
	}

	public final void clearLayers()
	{
		if (this.layers == null)
		{
			return;
		}
		else if (this.layers.size() <= 0)
		{
			return;
		}

		int startLayer;

		if ((startLayer = this.findTargetIndex(5)) == -1)
		{
			return;
		}

		// The loop ends only when removeLayer takes entries out of layers.
		while (this.layers.size() > 0)
		{
			ElementCollector entry;

			if ((entry = (ElementCollector)this.layers.elementAt(0)) != null)
			{
				Dispatcher.getInstance().removeLayer(this, entry);
			}
		}
	}

	public final void tickLayers()
	{
		if (this.layers == null)
		{
			return;
		}
		else if (this.layers.size() <= 0)
		{
			return;
		}

		int i;
		int startLayer;

		if ((startLayer = this.findTargetIndex(1)) == -1)
		{
			return;
		}

		int size = this.layers.size();

		for (i = size - 1; i >= startLayer; i--)
		{
			ElementCollector entry = (ElementCollector)this.layers.elementAt(i);

			if (!entry.isVisible())
			{
				continue;
			}

			this.applyLayer(entry, 1);
			this.dispatchFrame(1);

			if (!entry.isReady())
			{
				entry.prepare();
			}
		}
	}

	public final void dispatchEvents()
	{
		for (ActionResult ev = this.pollEvent(); ev != null; ev = this.pollEvent())
		{
			// Types 144 to 240 are pointer, 9 and 11 key, 2304 and 2560 focus, 589824 timer; other
			// types are dropped.
			switch (ev.type)
			{
				case 144:
				case 160:
				case 192:
				case 240:
				{
					this.handlePointerEvent((MoveAction)ev);
				}
				break;

				case 9:
				case 11:
				{
					this.handleKeyEvent((SelectAction)ev);
				}
				break;

				case 2304:
				case 2560:
				{
					this.handleFocusEvent((Event)ev);
				}
				break;

				case 589824:
				{
					this.handleTimeEvent((TimerAction)ev);
				}
				break;
			}
		}
	}
}
