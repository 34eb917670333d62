package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Hands the canvas's input and graphics to the scripts' layers.
 */
public final class Dispatcher
{
	private static Dispatcher instance = new Dispatcher();

	public InputQueue inputQueue = new InputQueue();

	/** The canvas's graphics while it paints. */
	public Graphics graphics;

	public static Dispatcher getInstance()
	{
		return instance;
	}

	public Node findNode(ScriptInstance script, int id)
	{
		return (Node)script.nodes.get(new Integer(id));
	}

	public void addLayer(ScriptInstance script, ElementCollector layer)
	{
		script.layers.addElement(layer);
		script.register(layer);
	}

	/**
	 * Runs the layer's pass 5 handlers, then takes it and its nodes off the script.
	 */
	public void removeLayer(ScriptInstance script, ElementCollector layer)
	{
		script.applyLayer(layer, 5);
		script.dispatchFrame(5);
		script.layers.removeElement(layer);
		this.forget(script, layer);
	}

	private void forget(ScriptInstance script, Node n)
	{
		script.nodes.remove(new Integer(n.getId()));

		for (int i = 0; n.isContainer() && i < ((Group)n).getChildCount(); i++)
		{
			this.forget(script, ((Group)n).getChild(i));
		}
	}

	/** Hover and press change what the layers draw. */
	public void onTouch(TouchEvent e)
	{
		if (GameCanvas.mainScreen != null)
		{
			GameCanvas.mainScreen.repaint();
		}
	}
}
