/*
 * Mutable holder with public fields; eta is typed Object, so any value fits.
 */
package com.alvaZa.driver.model;

public class NewRequestModel {
        public int status;
        public Object eta = "";
        public String req_id;
}
