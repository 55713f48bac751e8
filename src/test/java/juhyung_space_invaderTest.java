/*
 * Tests a Processing space-invader sketch headlessly. Each test's setup runs settings() and
 * setup() on a fresh sketch, with an offscreen Java2D renderer that records every drawn string.
 * Tests then place enemies with enemyAt, set keys with press and advance the game one draw() at a
 * time with frame(), asserting on positions, lives, score and the recorded HUD text.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import processing.awt.PGraphicsJava2D;
import processing.core.PApplet;

public class juhyung_space_invaderTest
{
    /**
     * JUnit 4 builds a new test instance per test method, so each test gets its own sketch and
     * text list.
     */
    juhyung_space_invader sketch = new juhyung_space_invader();
    /**
     * Receives every string drawn through text(String, float, float), in drawing order, so HUD
     * checks can look for exact strings.
     */
    ArrayList<String> texts = new ArrayList<String>();

    @Before
    public void start() throws Exception
    {
        // Processing calls settings() only while this flag is set
        Field insideSettings = PApplet.class.getDeclaredField("insideSettings");
        insideSettings.setAccessible(true);
        insideSettings.setBoolean(sketch, true);
        sketch.settings();
        insideSettings.setBoolean(sketch, false);
        // an offscreen renderer in place of the window, recording the text drawn
        PGraphicsJava2D g = new PGraphicsJava2D()
        {
            public void text(String str, float x, float y)
            {
                texts.add(str);
                super.text(str, x, y);
            }
        };
        g.setParent(sketch);
        g.setPrimary(false);
        // Sizes the renderer from the width and height that settings() chose, 1000 by 1000 as the
        // first test checks.
        g.setSize(sketch.width, sketch.height);
        sketch.g = g;
        // A fixed seed makes the random enemy layout from setup() repeat on every run.
        sketch.randomSeed(1);
        sketch.setup();
    }

    /**
     * Wraps draw() in beginDraw/endDraw as Processing does for a frame, so the recorded text comes
     * from a completed frame.
     */
    void frame()
    {
        sketch.g.beginDraw();
        sketch.draw();
        sketch.g.endDraw();
    }

    /**
     * Sets key, keyCode and the keyPressed flag before calling the handler; the flag stays set, so
     * later frames see the key as held.
     */
    void press(int key, int keyCode)
    {
        sketch.key = (char) key;
        sketch.keyCode = keyCode;
        sketch.keyPressed = true;
        sketch.keyPressed();
    }

    /**
     * Moves an existing enemy rather than adding one, so the enemy count stays at 100; callers
     * keep the returned object to check its removal by identity.
     */
    juhyung_space_invader.Enemy enemyAt(int index, int x, int y)
    {
        juhyung_space_invader.Enemy e = sketch.enemies.get(index);
        e.x = x;
        e.y = y;
        return e;
    }

    @Test
    public void startsWithShipLivesAndEnemiesAboveTheTop()
    {
        assertEquals(1000, sketch.width);
        assertEquals(1000, sketch.height);
        assertEquals(250, sketch.spaceship.x);
        assertEquals(800, sketch.spaceship.y);
        assertEquals(3, sketch.spaceship.lives);
        assertEquals(100, sketch.enemies.size());
        for (juhyung_space_invader.Enemy e : sketch.enemies)
        {
            assertTrue(e.y <= 0);
        }
    }

    @Test
    public void heldArrowsSteerTheShipAndOtherKeysDoNot()
    {
        press(PApplet.CODED, PApplet.LEFT);
        frame();
        // One frame with LEFT held moves the ship 5: from 250 to 245, then RIGHT brings it back to
        // 250.
        assertEquals(245, sketch.spaceship.x);
        press(PApplet.CODED, PApplet.RIGHT);
        frame();
        assertEquals(250, sketch.spaceship.x);
        press(PApplet.CODED, PApplet.UP);
        frame();
        // With keyPressed cleared, a held LEFT keyCode no longer moves the ship.
        sketch.keyCode = PApplet.LEFT;
        sketch.keyPressed = false;
        frame();
        assertEquals(250, sketch.spaceship.x);
    }

    @Test
    public void spaceFiresABulletThatRisesAndIsDroppedPastTheTop()
    {
        press('a', 65);
        assertTrue(sketch.spaceship.bullets.isEmpty());
        press(' ', 32);
        juhyung_space_invader.Bullet b = sketch.spaceship.bullets.get(0);
        // The bullet starts 20 right of the ship, at 250 + 20 = 270.
        assertEquals(270, b.x);
        frame();
        assertEquals(795, b.y);
        // Clearing enemies makes sure the bullet leaves only by passing the top, not through a
        // hit.
        sketch.enemies.clear();
        b.y = 3;
        frame();
        assertTrue(sketch.spaceship.bullets.isEmpty());
        assertEquals(0, sketch.score);
    }

    @Test
    public void bulletShootsDownAnEnemyForAPointAndEnemiesRespawn()
    {
        juhyung_space_invader.Enemy e = enemyAt(0, 270, 590);
        press(' ', 32);
        // Same column and 10 below the enemy at 590, close enough to count as a hit.
        sketch.spaceship.bullets.get(0).y = 600;
        frame();
        assertFalse(sketch.enemies.contains(e));
        assertTrue(sketch.spaceship.bullets.isEmpty());
        assertEquals(1, sketch.score);
        // The destroyed enemy is replaced, so the count returns to 100.
        assertEquals(100, sketch.enemies.size());
    }

    @Test
    public void enemiesFallAndGoBackAboveTheTopPastTheBottom()
    {
        juhyung_space_invader.Enemy e = sketch.enemies.get(0);
        int y = e.y;
        juhyung_space_invader.Enemy low = enemyAt(1, 500, 999);
        frame();
        // Enemies fall 3 per frame.
        assertEquals(y + 3, e.y);
        assertTrue(low.y <= 0);
    }

    @Test
    public void enemyTouchingTheShipCostsALifeAndTheHudShowsIt()
    {
        juhyung_space_invader.Enemy e = enemyAt(0, 250, 800);
        frame();
        assertFalse(sketch.enemies.contains(e));
        assertEquals(2, sketch.spaceship.lives);
        assertTrue(texts.contains("lives: 2"));
        assertTrue(texts.contains("score: 0"));
    }

    @Test
    public void gameOverWhenTheLastLifeIsLostEvenToTwoEnemiesAtOnce()
    {
        sketch.spaceship.lives = 1;
        // not neighbours: the hit check steps past the enemy after a removed one
        enemyAt(0, 250, 800);
        enemyAt(2, 250, 800);
        frame();
        // Both enemies cost a life in the same frame, 1 to -1, before the game stops looping.
        assertEquals(-1, sketch.spaceship.lives);
        assertTrue(texts.contains("gameover"));
        assertFalse(sketch.isLooping());
    }
}
