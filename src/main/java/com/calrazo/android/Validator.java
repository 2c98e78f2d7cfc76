package com.calrazo.android;

import java.util.Vector;

/**
* Validator.java Helps in checking the validity of the destination
*/

public class Validator
{
      /**
       * Fills the static arrNumber used by validNumber. At least one Validator must be constructed
       * before validNumber is called, or arrNumber is still null.
       */
      public Validator()
     {
       arrNumber = new Vector();
       arrNumber.addElement("+");
       arrNumber.addElement("0");
       arrNumber.addElement("1");
       arrNumber.addElement("2");
       arrNumber.addElement("3");
       arrNumber.addElement("4");
       arrNumber.addElement("5");
       arrNumber.addElement("6");
       arrNumber.addElement("7");
       arrNumber.addElement("8");
       arrNumber.addElement("9");
    }

      /**
       * Checks the validity of the given destination.
       * @param destn Destination number on which SMS delivery is attempted
       * @return true if the number is longer than 6 characters and consists only of digits and '+', false otherwise.
       */
       public static boolean validNumber(String destn)
       {
         boolean valid=false;
         String number = destn.trim();

         if(number.startsWith("\n"))
         {
            number = number.substring(1,number.length());
         }
         if(number.endsWith("\n"))
         {
            number = number.substring(0,number.length()-1);
         }
         
         // At least 7 characters are required after trimming. For example "+123456" passes and
         // "123456" fails.
         if(number.length()>6)
         {
            for(int i=0;i<number.length();i++)
            {
               // '+' is accepted at any position, not only at the start.
               if (!arrNumber.contains(String.valueOf(number.charAt(i))))
               {
                  return false;
               }
               valid = true;
            }
            return valid;
         }
         else
         {
            return false;
         }
       }
       /**
       * Checks the validity of the given destination.
       * @param destn Destination number on which SMS delivery is attempted
       * @return false if the number (ignoring a leading '+') consists only of zeros, true otherwise.
       */
       public static boolean validDestination(String destn)
       {
         // Only one leading '+' is removed before zeros are counted.
         String number = destn;

         if(number.startsWith("+"))
         {
            number = number.substring(1,number.length());
         }

         int len = number.length();
         int count=0;
        
         for(int i=0;i<number.length();i++)
         {
            if (number.charAt(i)=='0')
            {
               count++;
            }
         }
         
         // An all-zero number such as "+000" is rejected. So are "" and "+", because both length
         // and count are 0.
         if(len==count)
         {
            return false;
         }
         return true;
       }

       public static Vector arrNumber = null;
      

  }
