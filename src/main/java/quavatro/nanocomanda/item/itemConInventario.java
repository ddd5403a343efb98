/*
 * Lists inventory entries, one row per date entry, showing date, store, status and a total
 * formatted by Funcoes.FormatValor. The store, status and total lists are read at the same
 * position, so they must be at least as long as the date list. Each getView call inflates a new
 * row and picks its background from the row parity through the static flag. Mensagem shows a short
 * toast.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemConInventario extends ArrayAdapter<String> {

    /**
     * Static, so it is shared by every instance of this class. It is set from the row position on each getView call.
     */
    private static Boolean bolPassou = false;

    private final Activity context;
    private final ArrayList<String> itemData;
    private final ArrayList<String> itemLoja;
    private final ArrayList<String> itemStatus;
    private final ArrayList<String> itemTotal;

    public itemConInventario(
            Activity context,
            ArrayList<String> itemData,
            ArrayList<String> itemLoja,
            ArrayList<String> itemStatus,
            ArrayList<String> itemTotal) {

        // The date list is the one the adapter counts, so its size sets the number of rows.
        super(context, R.layout.item_coninventario, itemData);
        this.context = context;

        this.itemData = itemData;
        this.itemLoja = itemLoja;
        this.itemStatus = itemStatus;
        this.itemTotal = itemTotal;

    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View rowView = context.getLayoutInflater().inflate(R.layout.item_coninventario, null, true);

        TextView lblData = (TextView) rowView.findViewById(R.id.itemConInventario_lblData);

        TextView lblLoja = (TextView) rowView.findViewById(R.id.itemConInventario_lblLoja);

        TextView lblStatus = (TextView) rowView.findViewById(R.id.itemConInventario_lblStatus);

        TextView lblTotal = (TextView) rowView.findViewById(R.id.itemConInventario_lblTotal);

        RelativeLayout relFundo = (RelativeLayout) rowView.findViewById(R.id.itemConElevador_relFundo);

        lblData.setText(itemData.get(position));
        lblLoja.setText(itemLoja.get(position));
        lblStatus.setText(itemStatus.get(position));
        lblTotal.setText(Funcoes.FormatValor(String.valueOf(itemTotal.get(position))));

        // The shade alternates with the row position.
        bolPassou = position % 2 != 0;
        // The flag is first set from parity, then flipped inside the branch. Position 4 gives
        // false, so the row gets #FFFFFF and the flag ends true. Position 3 gives true, so the row
        // gets #FFFFF0 and the flag ends false. The second test runs only when the first fails, so
        // exactly one branch runs.
        if (!bolPassou) {
            relFundo.setBackgroundColor(Color.parseColor("#FFFFFF"));
            bolPassou = true;
        } else if (bolPassou) {
            relFundo.setBackgroundColor(Color.parseColor("#FFFFF0"));
            bolPassou = false;
        }

        return rowView;
    }

    /**
     * Função para Exibir Mensagens ao Usuário
     *
     * @param Context:  Context onde deve-se apresentar a mensagem
     * @param Mensagem: Mensagem a ser apresentada
     */
    public void Mensagem(Context Context, String Mensagem) {
        Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
    }

}
