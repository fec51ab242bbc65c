// Stand-in for net.minecraft.world.level.storage.LevelData. The game and day clock; all levels of one server share one.
package net.minecraft.world.level.storage;

public class LevelData {
    private long gameTime;
    private long dayTime;

    /** getGameTime. */
    public long m_6793_() {
        return gameTime;
    }

    /** getDayTime. */
    public long m_6792_() {
        return dayTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** One server tick: both clocks move by one. */
    public void advance() {
        gameTime++;
        dayTime++;
    }
}
