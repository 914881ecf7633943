/*
 * Supplies list rows for an array of questions, each row with a question text and yes/no radio
 * buttons, and keeps the answers in a static list. The constructor replaces that list with one
 * "Not_Attempted" entry per question. Checking a button writes "S" or "N" at the row's position,
 * and getView restores the checks from the list whenever a row is rebuilt, so answers survive
 * scrolling. Because the list is static, building a second adapter resets answers read through
 * Custom_Adapter.selectedAnswers.
 */
package com.syretro.safetyapplication;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class Custom_Adapter extends BaseAdapter
{
    String[] questionsList;
    /**
     * Static and replaced by each constructor call. Its index i always lines up with
     * questionsList[i] of the latest adapter.
     */
    public static ArrayList<String> selectedAnswers;
    Context context;
    LayoutInflater inflter;
    public Custom_Adapter(Context applicationContext, String[] questionsList) {
        this.questionsList = questionsList;
        selectedAnswers=new ArrayList<String>();

        for(int s=0;s<questionsList.length;s++){
            selectedAnswers.add("Not_Attempted");
        }



        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return questionsList.length;


    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored. Listeners from a
        // previous row therefore never act on this one.
        view = inflter.inflate(R.layout.custom_layout, viewGroup, false);
        TextView question = view.findViewById(R.id.question);
        final RadioButton yes = view.findViewById(R.id.yes);
        final RadioButton no = view.findViewById(R.id.no);
        // The checks are restored before the listeners are attached, so restoring state does not
        // write back into selectedAnswers. A row still "Not_Attempted" shows neither button
        // checked.
        yes.setChecked(selectedAnswers.get(position).equals("S"));
        no.setChecked(selectedAnswers.get(position).equals("N"));

        yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    // Only a check event writes; unchecking writes
                                                    // nothing. The stored answer is always the button
                                                    // checked most recently.
                                                    if (isChecked) {
                                                        selectedAnswers.set(position, "S");
                                                    }
                                                    yes.setTag(position);
                                                }

                                            }

        );
        no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                              @Override
                                              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                  if (isChecked) {
                                                      selectedAnswers.set(position, "N");
                                                  }
                                              }

                                          }
        );
        // Row shading alternates by position. Even rows, starting at 0, take the second color and
        // odd rows take the first.
        if(position%2==1){
            view.setBackgroundColor(Color.parseColor("#EAEDED"));
        }else{
            view.setBackgroundColor(Color.parseColor("#D5DBDB"));
        }
        question.setText(questionsList[position]);

        return view;
        }
        }
