/*
 * Value holder pairing a route string with up to three integer IDs; each constructor fills the IDs
 * in order and leaves the remaining ones null, and afterwards the route, first and second IDs can
 * be read and replaced.
 */
package com.beltanor.cooper.utils.ui;

public class RouteToScreen {

    private String routeTo;
    private Integer id;
    private Integer id2;
    private Integer id3;

    public RouteToScreen(String routeTo, Integer id) {
        this.routeTo = routeTo;
        this.id = id;
    }

    /**
     * id3 stays null when this constructor is used.
     */
    public RouteToScreen(String routeTo, Integer id, Integer id2) {
        this.routeTo = routeTo;
        this.id = id;
        this.id2 = id2;
    }

    public RouteToScreen(String routeTo, Integer id, Integer id2, Integer id3) {
        this.routeTo = routeTo;
        this.id = id;
        this.id2 = id2;
        this.id3 = id3;
    }

    public String getRouteTo() {
        return routeTo;
    }

    public void setRouteTo(String routeTo) {
        this.routeTo = routeTo;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId2() {
        return id2;
    }

    public void setId2(Integer id2) {
        this.id2 = id2;
    }
}
