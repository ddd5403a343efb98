/*
 * Fills a grid of item_mesas cells from five parallel string lists that share each position. The
 * item count comes from itemCodComanda, which is handed to the base ArrayAdapter, so the other
 * four lists must hold at least as many entries or getView fails on a missing index. Each cell
 * shows the itemMesa text with a font size picked from its length, observation and client text cut
 * to 13 characters, and a "Mesa: " line from itemMesa2. The client and second lines are shown only
 * when the shared flag modFuncoes.CheckNomeComanda equals "True".
 */
package quavatro.nanocomanda;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CustomGridViewAdapter extends ArrayAdapter<String>
{

    private final Activity context;
    private final ArrayList<String> itemMesa;
    private final ArrayList<String> itemCliente;
    private final ArrayList<String> itemCodComanda;
    private final ArrayList<String> itemObs;
    private final ArrayList<String> itemMesa2;

    public CustomGridViewAdapter(Activity context, ArrayList<String> itemMesa, ArrayList<String> itemCliente, ArrayList<String> itemCodComanda, ArrayList<String> itemObs, ArrayList<String> itemMesa2)
        {
            // itemCodComanda is the list the base adapter counts and returns from getItem. The
            // other lists are read only by index in getView.
            super(context, R.layout.item_mesas, itemCodComanda);
            this.context = context;
            this.itemMesa = itemMesa;
            this.itemCliente = itemCliente;
            this.itemCodComanda = itemCodComanda;
            this.itemObs = itemObs;
            this.itemMesa2 = itemMesa2;
        }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {

        // A new row is inflated on every call and the recycled view argument is not used, so each
        // cell is built from scratch.
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.item_mesas, null, true);
        TextView lblMesa = (TextView) rowView.findViewById(R.id.itemMesas_lblMesa);
        TextView lblObs = (TextView) rowView.findViewById(R.id.itemMesas_lblObs);
        TextView lblCliente = (TextView) rowView.findViewById(R.id.itemMesas_lblCliente);
        TextView lblMesa2 = (TextView) rowView.findViewById(R.id.itemMesas_lblMesa2);


        lblMesa.setText(itemMesa.get(position));

            // Shrink the table label as its text gets longer
            Integer intLength=itemMesa.get(position).length();

                // Lengths 1 and 2 get 55sp, and the size shrinks to 17sp at 9 characters. For
                // example, a six-character label gets 27sp. Lengths 0 and 10 or more keep the size
                // set in the layout.
                if(intLength==1){
                 lblMesa.setTextSize(TypedValue.COMPLEX_UNIT_SP,55);
             }else if(intLength==2){
                lblMesa.setTextSize(TypedValue.COMPLEX_UNIT_SP,55);
            }else if(intLength==3){
                lblMesa.setTextSize(TypedValue.COMPLEX_UNIT_SP,50);
            }else if(intLength==4){
                lblMesa.setTextSize(TypedValue.COMPLEX_UNIT_SP,40);
            }else if(intLength==5){
                lblMesa.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
            }else if(intLength==6){
                lblMesa.setTextSize(TypedValue.COMPLEX_UNIT_SP,27);
            }else if(intLength==7){
                lblMesa.setTextSize(TypedValue.COMPLEX_UNIT_SP,23);
            }else if(intLength==8){
                lblMesa.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            }else if(intLength==9){
                lblMesa.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
            }

        Integer intObs=itemObs.get(position).length();

            // TextView applies its filters inside setText, so a 20-character observation shows
            // only its first 13 characters. Shorter text is set unchanged.
            if(intObs>13){
                lblObs.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(13) });
                lblObs.setText(itemObs.get(position));
            }else{
                lblObs.setText(itemObs.get(position));
            }


        Integer intCli=itemCliente.get(position).length();

            if(intCli>13){
                lblCliente.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(13) });
                lblCliente.setText(itemCliente.get(position));
            }else{
                lblCliente.setText(itemCliente.get(position));
            }

        lblMesa2.setText("Mesa: "+itemMesa2.get(position));

           // INVISIBLE keeps the two labels' space in the cell, so the layout does not shift when
           // the flag changes. Any value other than exactly "True" hides them.
           if(modFuncoes.CheckNomeComanda.equals("True")){
               lblMesa2.setVisibility(View.VISIBLE);
               lblCliente.setVisibility(View.VISIBLE);
           }else{
               lblMesa2.setVisibility(View.INVISIBLE);
               lblCliente.setVisibility(View.INVISIBLE);
           }


        return rowView;
    }

    /**
     * Shows a short toast with the given text. It does not touch the grid or its lists.
     */
    public void Mensagem(Context Context, String Mensagem)
    {
        Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
    }
}
