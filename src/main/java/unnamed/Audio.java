package unnamed;

/** Whether the game's sound is on. */
public final class Audio
{
	public boolean enabled = true;

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
