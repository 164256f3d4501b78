package com.valdelix.baselibrary.model;

/**
 * Text stamped on a photo: where, in which colour, how far from the edge and how large.
 */
public class Watermark {

    public enum Direction {
        RIGHT_BOTTOM
    }

    private Direction direction = Direction.RIGHT_BOTTOM;
    private String text = "";
    private int color;
    private int margin;
    private int size;

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
