/*
 * A Processing sketch of a falling-block shooter. A red player square moves with the arrow keys
 * and fires bullets with the space bar, while green enemy squares fall from above. Each frame,
 * draw() updates the player, which draws itself, moves, checks contact with enemies, then advances
 * its bullets and tests each bullet against every enemy. Then each enemy draws and moves. The
 * inner classes share the applet's enemies list and score field, and the game freezes once lives
 * reach zero.
 */
import java.util.ArrayList;

import processing.core.PApplet;

public class juhyung_space_invader extends PApplet {

    Player spaceship;
    ArrayList<Enemy> enemies = new ArrayList<Enemy>();
    /**
     * Target enemy count. draw() tops the list back up toward it, adding one enemy per frame.
     */
    int numEnemy = 100;
    int score = 0;

    public void setup()
    {
        spaceship = new Player(250, 800);
        for(int i=0; i<numEnemy; i++)
        {
            // settings() has already sized the window, so width is 1000 here. Enemies start up to
            // 200 pixels above the top edge and scroll into view.
            enemies.add(new Enemy((int)random(0, width), (int)random(-200, 0)));
        }
    }

    public void draw()
    {
        background(255,152,152);

        spaceship.update();
        for(int i=0; i<enemies.size(); i++)
        {
            Enemy e = enemies.get(i);
            e.update();
        }
        // Enemies are only removed by collisions, so after a kill this adds one replacement per
        // frame until the count is back to numEnemy.
        if(enemies.size()<numEnemy)
        {
            respawn();
        }

        text( "lives: " + spaceship.lives, 50, 50);
        text("score: "+score, 50, 100);
        // The lives check runs after everything else is drawn. noLoop() stops further draw()
        // calls, so the black gameover screen stays up.
        if(spaceship.lives<=0)
        {
            fill(0);
            rect(0,0,width,height);
            fill(255);
            text("gameover", width/2, height/2 );
            noLoop();
        }
    }

    public void keyPressed()
    {
        if (key == ' ')
            spaceship.fire();

    }

    class Player
    {
        int x;
        int y;
        int pWidth;
        int pHeight;
        int lives;
        ArrayList<Bullet> bullets = new ArrayList<Bullet>();
        Player(int xPos, int yPos)
        {
            x = xPos;
            y = yPos;
            pWidth = 40;
            pHeight = 40;
            lives = 3;
        }

        public void fire()
        {
            bullets.add(new Bullet(x+pWidth/2, y));
        }

        public void hit()
        {
            for(int i=0; i<enemies.size(); i++)
            {
                Enemy e = enemies.get(i);
                // Overlap test on the two rectangles' x and y values. The player is 40 wide and an
                // enemy 20 wide, so they touch when the horizontal gap is under (40+20)/2 = 30,
                // and likewise vertically.
                if(abs(x - e.x) < (pWidth + e.eWidth)/2 && abs(y - e.y) < (pHeight + e.eHeight)/2)
                {
                    enemies.remove(i);
                    lives--;
                }
            }
        }

        public void update()
        {
            draw();
            move();
            hit();
            for (int i = 0; i < bullets.size(); i++)
            {
                Bullet b = bullets.get(i);
                b.update();
                // A bullet past the top edge is dropped. i-- keeps the index on the element that
                // shifts into slot i.
                if (b.y < 0)
                {
                    bullets.remove(i);
                    i--;
                    continue;
                }
                for(int j = 0; j < enemies.size(); j++)
                {
                    Enemy e = enemies.get(j);
                    if(b.hit(e))
                    {
                        // The enemy and the bullet are both removed and a point is scored. break
                        // is needed because bullet i no longer exists for the remaining enemies.
                        enemies.remove(j);
                        bullets.remove(i);
                        score += 1;
                        i--;
                        break;
                    }
                }
            }
        }

        public void draw()
        {
            fill(255,3,19);
            rect(x, y, pWidth, pHeight);

        }

        public void move()
        {
            // keyPressed stays true while a key is held, so holding an arrow moves 5 pixels every
            // frame.
            if(keyPressed)
            {
                // left arrow
                if(keyCode == LEFT)
                {
                    x -= 5;
                }
                // right arrow
                if (keyCode == RIGHT)
                {
                    x += 5;
                }
            }

        }
    }

    class Enemy
    {
        int x;
        int y;
        int eWidth;
        int eHeight;
        Enemy(int xPos, int yPos)
        {
            x = xPos;
            y = yPos;
            eWidth = 20;
            eHeight = 20;
        }

        public void update()
        {
            draw();
            move();
        }

        public void draw()
        {
            fill(25, 227, 151);
            rect(x, y, eWidth, eHeight);
        }

        public void move()
        {
            y += 3;
            // An enemy leaving the bottom is not removed but is sent back up to 5000 pixels above
            // the top. It therefore costs no life and triggers no respawn.
            if(y > height)
            {
                y = (int)random(-5000, 0);
            }
        }
    }

    public void respawn()
    {
        enemies.add(new Enemy((int)random(0, width), (int)random(-200, 0)));
    }

    class Bullet
    {
        int x;
        int y;
        int bWidth;
        int bHeight;
        Bullet(int xpos, int ypos)
        {
            x = xpos;
            y = ypos;
            bWidth = 25;
            bHeight = 25;
        }

        public void update()
        {
            draw();
            move();
        }

        public void draw()
        {
            fill(0);
            ellipse(x, y, bWidth, bHeight);
        }

        public void move()
        {
            y -= 5;
        }

        public boolean hit(Enemy e)
        {
            // Same overlap rule as the player's. A 25-wide bullet and a 20-wide enemy hit when
            // both gaps are under (25+20)/2, which integer division makes 22.
            if(abs(x-e.x)<(bWidth+e.eWidth)/2 && abs(y-e.y)<(bHeight+e.eHeight)/2)
            {
                return true;
            }
            else{
                return false;
            }
        }
    }

    public void settings() {
        size(1000, 1000);
    }

    static public void main(String[] passedArgs) {
        // PApplet.main launches the sketch by class name, with any command-line arguments appended
        // after it.
        String[] appletArgs = new String[] { "juhyung_space_invader" };
        if (passedArgs != null) {
            PApplet.main(concat(appletArgs, passedArgs));
        } else {
            PApplet.main(appletArgs);
        }
    }
}
