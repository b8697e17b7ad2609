/*
 * Checked exception that keeps, next to its message, the token and the int position given to its
 * one constructor, and hands both back unchanged through the two getters.
 */
package de.belterix.jfp.exceptions;

/**
   <p>
   Exception that carries a token and its position.
 */
public class PositionedException extends JfpException
{
        private int position = 0;
        private String token = "";
        public PositionedException(String token, int position, String msg) 
        {
            super(msg);
            this.position = position;
            this.token = token;
        }
        public int getPosition() 
        {
            return position;
        }
        public String getToken() 
        {
            return token;
        }
    }
