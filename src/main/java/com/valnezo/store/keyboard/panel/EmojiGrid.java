/*
 * Shows up to twenty text cells and a delete button on a fixed grid of seven columns and three
 * rows, which gives twenty-one slots. onMeasure and setTexts both bound each cell by one slot's
 * size with AT_MOST specs. onLayout then centres each cell in its slot using the measured size it
 * got there. The delete button takes the final slot and is sized from buttonSize, not from
 * measurement.
 */
package com.valnezo.store.keyboard.panel;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnezo.sdk.image.DimensionUtils;
import com.valnezo.sdk.widget.drawable.AssetDrawable;

import java.io.IOException;

public class EmojiGrid extends ViewGroup {
  /**
   * Fixed at twenty so that the cells plus the delete button fill exactly the 21 slots of the
   * grid.
   */
  public final TextView[] cells = new TextView[20];
  public final ImageView deleteButton;
  public final int buttonSize;

  public EmojiGrid(Context context) {
    super(context);
    for (int i = 0; i < 20; i++) {
      TextView textView = new TextView(context);
      textView.setGravity(Gravity.CENTER);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
      cells[i] = textView;
      addView(textView);
    }

    deleteButton = new ImageView(context);
    try {
      // If the asset cannot be read, the stack trace is printed and the button is still added,
      // without an image.
      deleteButton.setImageDrawable(new AssetDrawable(context.getResources(), "bqmm_emoji_delete_img.png"));
    } catch (IOException e) {
      e.printStackTrace();
    }
    deleteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
    addView(deleteButton);
    buttonSize = DimensionUtils.toPixelSize(context, 30.0f);
  }

  /**
   * Texts past the twentieth are ignored, and cells beyond the end of the given array keep the
   * text they had before. Each changed cell is remeasured right away against the current view
   * size, so the next layout centres it correctly.
   */
  public void setTexts(SpannableString[] texts) {
    int viewWidth = getWidth();
    int viewHeight = getHeight();
    int cellWidth = Math.round(viewWidth / 7.0f);
    int cellHeight = Math.round(viewHeight / 3.0f);
    int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);
    int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST);
    for (int i = 0; i < texts.length; i++) {
      if (i >= cells.length) {
        break;
      }
      cells[i].setText(texts[i]);
      cells[i].measure(cellWidthSpec, cellHeightSpec);
    }
  }

  // Lays the cells out on a 7x3 grid; the slot after the last text cell holds the delete button.
  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    int viewWidth = r - l;
    int viewHeight = b - t;
    float cellWidth = viewWidth / 7.0f;
    float cellHeight = viewHeight / 3.0f;

    for (int i = 0; i < 3; i++) {
      float currentY = i * cellHeight;
      for (int j = 0; j < 7; j++) {
        float currentX = j * cellWidth;
        int cellIndex = i * 7 + j;
        if (cellIndex < cells.length) {
          TextView cell = cells[cellIndex];
          int cellKnownWidth = cell.getMeasuredWidth();
          int cellKnownHeight = cell.getMeasuredHeight();
          // Centres the measured cell in its slot. For example, a 700x300 view gives 100x100
          // slots, so a 60x40 cell at row 1, column 2 gets left 200 + 20 = 220 and top 100 + 30 =
          // 130.
          float cellLeft = currentX + (cellWidth - cellKnownWidth) / 2;
          float cellTop = currentY + (cellHeight - cellKnownHeight) / 2;
          cell.layout(Math.round(cellLeft), Math.round(cellTop), Math.round(cellLeft + cellKnownWidth), Math.round(cellTop + cellKnownHeight));
        } else if (cellIndex == 20) {
          float buttonLeft = currentX + (cellWidth - buttonSize) / 2;
          float buttonTop = currentY + (cellHeight - buttonSize) / 2;
          deleteButton.layout(Math.round(buttonLeft), Math.round(buttonTop), Math.round(buttonLeft + buttonSize), Math.round(buttonTop + buttonSize));
        }
      }
    }
  }

  /**
   * Measures every cell against one slot's size so onLayout can read the measured sizes; the grid
   * itself takes the default size the framework derives from the specs.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);

    int cellWidth = Math.round(width / 7.0f);
    int cellHeight = Math.round(height / 3.0f);
    int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);
    int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST);

    for (TextView cell : cells) {
      cell.measure(cellWidthSpec, cellHeightSpec);
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
